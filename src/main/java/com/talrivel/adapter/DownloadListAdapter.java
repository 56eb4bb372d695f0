/*
 * Feeds an ExpandableListView with chapters as groups and each chapter's getChildKpoints list as
 * its children. A child row is marked with blue text and the section_select image when the
 * downloads list holds it. Both lists are held by reference, so the owner edits downloads and
 * redraws the adapter to change the marks. Group rows show only the name.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * A course's chapters with their sections, for choosing what to download (the course screen shows
 * them with none chosen); a chosen section (in downloads) is highlighted.
 */
public class DownloadListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<EntityCourse> courseKpoints;
    private List<EntityCourse> downloads;

    public DownloadListAdapter(Context context, List<EntityCourse> courseKpoints, List<EntityCourse> downloads) {
        this.context = context;
        this.courseKpoints = courseKpoints;
        this.downloads = downloads;
    }

    @Override
    public int getGroupCount() {
        return courseKpoints.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so getChild is never asked for children of
        // that group.
        List<EntityCourse> children = courseKpoints.get(groupPosition).getChildKpoints();
        return children == null ? 0 : children.size();
    }

    @Override
    public EntityCourse getGroup(int groupPosition) {
        return courseKpoints.get(groupPosition);
    }

    @Override
    public EntityCourse getChild(int groupPosition, int childPosition) {
        return courseKpoints.get(groupPosition).getChildKpoints().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change when items move, hence false.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_group, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_child, null);
        }
        EntityCourse section = getChild(groupPosition, childPosition);
        // Membership is decided by contains and so by EntityCourse's equals; without an equals
        // override, only the very same instance in both lists counts.
        boolean chosen = downloads.contains(section);
        TextView name = (TextView) convertView.findViewById(R.id.download_child_text);
        name.setText(section.getName());
        // Text colour and image are set in both branches so a recycled row loses an earlier mark.
        name.setTextColor(context.getResources().getColor(chosen ? R.color.Blue : R.color.text_color_normal));
        ((ImageView) convertView.findViewById(R.id.chile_image)).setBackgroundResource(chosen ? R.drawable.section_select : R.drawable.section);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's OnChildClickListener, such as the one
        // BaseActivity implements.
        return true;
    }
}
