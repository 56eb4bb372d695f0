/*
 * Binds each coupon in the given list to an item_coupon row showing the amount with a yen sign,
 * the name and the end time. The row's views are found once per inflated row and kept in a
 * ViewHolder set as the view's tag, so recycled rows skip the lookups.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.CouponEntity;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * Coupons or vouchers: name, amount and end time; one that can no longer be used is greyed.
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes the owner makes to the list appear after notifyDataSetChanged.
     */
    private List<CouponEntity> couponList;

    public CouponAdapter(Context context, List<CouponEntity> couponList) {
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.coupon_amount);
            viewHolder.name = (TextView) convertView.findViewById(R.id.coupon_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.coupon_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponEntity coupon = couponList.get(position);
        viewHolder.amount.setText("￥" + coupon.getAmount());
        viewHolder.name.setText(coupon.getName());
        viewHolder.time.setText("有效期至 " + coupon.getEndTime());
        // Only statuses 1 and 5 count as usable; e.g. status 2 gives the grey colour. The colour
        // is set in both cases because a recycled row would otherwise keep the previous coupon's
        // colour. Only the amount changes colour, while the name and time keep theirs.
        boolean usable = coupon.getStatus() == 1 || coupon.getStatus() == 5;
        viewHolder.amount.setTextColor(context.getResources().getColor(usable ? R.color.color_FF4C4B : R.color.color_99));
        return convertView;
    }

    class ViewHolder {
        private TextView amount;
        private TextView name;
        private TextView time;
    }
}
