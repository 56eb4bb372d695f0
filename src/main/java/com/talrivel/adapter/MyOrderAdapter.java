/*
 * Binds each OrderEntity to an item_order row with its number, course name, price, creation time
 * and a status label. The five TextViews are cached in a ViewHolder set as the row's tag. The
 * label comes from matching the order's trx status text against STATUSES and taking the entry at
 * the same index in LABELS.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.OrderEntity;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * Orders: order number, course, price, time and status.
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * Parallel to LABELS: entry i of one pairs with entry i of the other, so both arrays must keep
     * the same length and order.
     */
    private static final String[] STATUSES = {"APPROVE", "INIT", "SUCCESS", "CANCEL", "REFUND"};
    private static final String[] LABELS = {"待处理", "待支付", "已完成", "已取消", "已退款"};

    private Context context;
    private List<OrderEntity> orderList;

    public MyOrderAdapter(Context context, List<OrderEntity> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
            viewHolder.orderNo = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.status = (TextView) convertView.findViewById(R.id.order_trx_status);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.order_course_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.time = (TextView) convertView.findViewById(R.id.order_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderEntity order = orderList.get(position);
        viewHolder.orderNo.setText("订单号：" + order.getOrderNo());
        viewHolder.courseName.setText(order.getCourseName());
        viewHolder.price.setText("￥" + order.getPrice());
        viewHolder.time.setText(order.getCreateTime());
        // Cleared first so a recycled row does not keep the previous order's label; a status not
        // found in STATUSES, or a null one, stays blank.
        viewHolder.status.setText("");
        for (int i = 0; i < STATUSES.length; i++) {
            // Calling equals on the constant means a null status is simply no match. For example,
            // "SUCCESS" matches at index 2 and takes LABELS[2]. The entries are distinct, so at
            // most one matches.
            if (STATUSES[i].equals(order.getTrxStatus())) {
                viewHolder.status.setText(LABELS[i]);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView orderNo;
        private TextView status;
        private TextView courseName;
        private TextView price;
        private TextView time;
    }
}
