/*
 * Supplies rows for a list of live courses. Each row shows start time, course name, chapter name,
 * live session name, teacher name and a course logo loaded from the network. Views are inflated
 * once per recycled row and kept in a ViewHolder tag. Every bind resets all fields, including
 * which of view_one and view_two is visible, so a reused row keeps nothing from an earlier
 * position.
 */
package com.talrivel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

public class MyLivePreviewAdapter extends BaseAdapter {
	private Context context;
	private List<EntityCourse> myPreview;
	private ImageLoader imageLoader;
	public MyLivePreviewAdapter(Context context,
			List<EntityCourse> myPreview) {
		super();
		this.context = context;
		// Keeps the caller's list rather than a copy; updates to it show after
		// notifyDataSetChanged.
		this.myPreview = myPreview;
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return myPreview.size();
	}

	@Override
	public Object getItem(int position) {
		return myPreview.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, layout parameters on the XML root are not applied, and the list
			// gives the row default ones.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_live_preview, null);
			viewHolder.time = (TextView) convertView.findViewById(bokecc.livesdk.R.id.time);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.chapter = (TextView) convertView
					.findViewById(R.id.chapter);
			viewHolder.content = (TextView) convertView
					.findViewById(bokecc.livesdk.R.id.content);
			viewHolder.cours_image = (ImageView) convertView
					.findViewById(R.id.cours_image);
			viewHolder.teacher = (TextView) convertView
					.findViewById(R.id.teacher);
			viewHolder.view_one = convertView.findViewById(R.id.view_one);
			viewHolder.view_two = convertView.findViewById(R.id.view_two);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows view_one and hides view_two, and every other row does the
		// reverse. Both branches set both views because a recycled row may come from either case.
		if (0==position) {
			viewHolder.view_one.setVisibility(View.VISIBLE);
			viewHolder.view_two.setVisibility(View.GONE);
		}else {
			viewHolder.view_one.setVisibility(View.GONE);
			viewHolder.view_two.setVisibility(View.VISIBLE);
		}
		viewHolder.time.setText(myPreview.get(position).getStartTime());
		viewHolder.name.setText(myPreview.get(position).getName());
		viewHolder.chapter.setText(myPreview.get(position).getOneLiveName());
		viewHolder.content.setText(myPreview.get(position).getLiveName());
		// The logo path is appended straight to IMAGE_NET, as in the teacher adapter, and the
		// image is loaded asynchronously into the reused ImageView.
		imageLoader.displayImage(Address.IMAGE_NET + myPreview.get(position).getMobileLogo(), viewHolder.cours_image, HttpUtils.getDisPlay());
		viewHolder.teacher.setText(myPreview.get(position).getTeacherName());
		return convertView;
	}

	class ViewHolder {
		TextView time, name;
		TextView chapter, content;
		ImageView cours_image;
		TextView teacher;
		View view_one,view_two;
	}
	
	
}
