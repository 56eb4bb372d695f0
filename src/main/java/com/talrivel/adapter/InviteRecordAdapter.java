/*
 * Binds each EntityPublic to an item_invite_award row showing its create time, its score, and a
 * third field that always shows the same fixed label. A ViewHolder stored as the row's tag keeps
 * the three TextViews, so recycled rows skip findViewById.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.EntityPublic;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * Settlement records: when, and how many points were settled.
 */
public class InviteRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes the owner makes to the list appear after notifyDataSetChanged.
     */
    private List<EntityPublic> entityList;

    public InviteRecordAdapter(Context context, List<EntityPublic> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_award, parent, false);
            viewHolder.time = (TextView) convertView.findViewById(R.id.invite_time);
            viewHolder.jifen = (TextView) convertView.findViewById(R.id.invite_jifen);
            viewHolder.click = (TextView) convertView.findViewById(R.id.invite_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Time and score are read again from the record at this position on every bind, so a
        // reused row never keeps the previous record's values.
        viewHolder.time.setText(entityList.get(position).getCreateTime());
        viewHolder.jifen.setText(entityList.get(position).getScore());
        // The label does not depend on the record, so every row shows the same text here.
        viewHolder.click.setText("已结算");
        return convertView;
    }

    class ViewHolder {
        private TextView time;
        private TextView jifen;
        private TextView click;
    }
}
