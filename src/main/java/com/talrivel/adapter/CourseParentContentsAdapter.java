/*
 * Binds each EntityCourse name into an item_course_parent cell. The cell at parentPosition gets
 * white text on a blue background, and every other cell gets grey text on white.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * Grid of names (course packages or chapters); the chosen one is highlighted.
 */
public class CourseParentContentsAdapter extends BaseAdapter {
    private Context context;
    private List<EntityCourse> list;
    /**
     * Defaults to 0, so the first item is marked until a position is set; a position outside the
     * list marks none.
     */
    private int parentPosition;

    public CourseParentContentsAdapter(Context context, List<EntityCourse> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; the cells change on the adapter's next redraw, such as after
     * notifyDataSetChanged.
     */
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_parent, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(list.get(position).getName());
        // Both branches set the colour and the background, so a reused cell drops an earlier mark.
        boolean chosen = position == parentPosition;
        name.setTextColor(context.getResources().getColor(chosen ? R.color.White : R.color.color_66));
        name.setBackgroundResource(chosen ? R.color.Blue : R.color.White);
        return convertView;
    }
}
