/*
 * Shows a fixed array of labels, one per item_course_parent row. The label at postion is coloured
 * blue and every other label gets color_67; only the text colour marks the choice.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.jcyikao.R;

/**
 * A list of labels to choose one from; the chosen one is highlighted.
 */
public class CourseSortAdapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    /**
     * Starts at 0, so the first label is marked until setPostion is called; a value outside the
     * array marks none.
     */
    private int postion;

    public CourseSortAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * Stores the index only; the rows show it once the adapter is redrawn.
     */
    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_parent, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.name);
        label.setText(labels[position]);
        label.setTextColor(context.getResources().getColor(position == postion ? R.color.Blue : R.color.color_67));
        return convertView;
    }
}
