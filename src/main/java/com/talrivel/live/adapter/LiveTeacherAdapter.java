/*
 * Supplies the rows of a teacher list for a live-class screen. Each row shows the entry's name,
 * its career text and a circular portrait loaded from the network. getView inflates a row only
 * once and keeps its three child views in a ViewHolder stored as the view's tag, so a reused row
 * only has its text and image bound again.
 */
package com.talrivel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.EntityLive;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.CircleImageView;

import java.util.List;

public class LiveTeacherAdapter extends BaseAdapter {
	
	private List<EntityLive> teacherList;
	
	private Context context;
	
	private ImageLoader imageLoader;
	
	public LiveTeacherAdapter(Context context, List<EntityLive> teacherList) {
		this.context = context;
		// Keeps the caller's list reference rather than a copy, so changes to it appear after
		// notifyDataSetChanged; a null list would fail in getCount.
		this.teacherList = teacherList;
		imageLoader = ImageLoader.getInstance();
	}
	
	

	@Override
	public int getCount() {
		return teacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return teacherList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_live_teacher, null);
			viewHolder.head_image = (CircleImageView) convertView.findViewById(R.id.head_image);
			viewHolder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHolder.teacher_content = (TextView) convertView.findViewById(R.id.teacher_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.teacher_name.setText(teacherList.get(position).getName());
		viewHolder.teacher_content.setText(teacherList.get(position).getCareer());
		// The portrait path is appended straight to the IMAGE_NET prefix with no separator added,
		// so any slash between them must come from one of the two strings.
		imageLoader.displayImage(Address.IMAGE_NET + teacherList.get(position).getPicPath(), viewHolder.head_image, HttpUtils.getDisPlay());
		return convertView;
	}
	
	class ViewHolder {
		private CircleImageView head_image;//头像
		private TextView teacher_name;//老师名字
		private TextView teacher_content;//老师简介
	}

}
