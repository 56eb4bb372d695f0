/*
 * Binds a list of invite-award records to list rows, one row per record. Each row is inflated from
 * item_invite_award once and then recycled, with its child views cached in a ViewHolder stored as
 * the view's tag. On every bind the row shows the record's creation time, score and user name,
 * plus a label picked from the record's score type.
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

public class InviteAwardAdapter extends BaseAdapter {

    private List<EntityPublic> entityList;
    private Context context;
    public InviteAwardAdapter(Context context, List<EntityPublic> entityList){
        this.context = context;
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the record at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it and look up its children once. Otherwise
        // reuse the holder saved by setTag below, which the else branch depends on.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_award,parent,false);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.time = (TextView) convertView.findViewById(R.id.invite_time);
            viewHolder.jifen = (TextView) convertView.findViewById(R.id.invite_jifen);
            viewHolder.name = (TextView) convertView.findViewById(R.id.invite_name);
            viewHolder.click = (TextView) convertView.findViewById(R.id.invite_click);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.time.setText(entityList.get(position).getCreateTime());
        viewHolder.jifen.setText(entityList.get(position).getScore());
        // When the user name is null, the name view is left as it was.
        if (entityList.get(position).getUserName()!=null){
            viewHolder.name.setText(entityList.get(position).getUserName());
        }
        // Score type 1 selects the register label; every other value, including 0, selects the
        // consume label.
        if (entityList.get(position).getScoreType()==1){
            viewHolder.click.setText("点击注册");
        }else {
            viewHolder.click.setText("点击消费");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    class ViewHolder{
        private View view;
        private TextView time;
        private TextView jifen;
        private TextView name;
        private TextView click;
    }
}
