/*
 * Lists the lessons of a live course as rows, styling each row by its live play status code.
 * Status 3 shows the "[回看]" label, the lesson name and its length in minutes in grey. Status 1
 * shows the name and start time in orange with "直播中" and the enter marker. Status 2 shows the
 * "[直播]" label and the start time in grey. Rows come from item_live_directory, are inflated once
 * and are then recycled, with their child views cached in a ViewHolder kept in the row's tag. The
 * caller's list is held by reference and read on each bind.
 */
package com.talrivel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.entity.EntityLive;
import com.talrivel.jcyikao.R;

import java.util.List;

/**
 * 类描述：直播课目录 类名:LiveDirectoryAdapter.java
 */
public class LiveDirectoryAdapter extends BaseAdapter {
	private Context context;
	private List<EntityLive> list;

	public LiveDirectoryAdapter(Context context, List<EntityLive> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// The element comes back as Object, so callers must cast it to EntityLive.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and view lookup happen only when there is no recycled row to reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_directory, null);
			viewHolder.image_bg = (ImageView) convertView
					.findViewById(R.id.image_bg);
			viewHolder.see_text = (TextView) convertView
					.findViewById(R.id.see_text);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.get_into = (TextView) convertView
					.findViewById(R.id.get_into);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each handled branch sets the background, the label's visibility and the enter marker's
		// visibility, so a recycled row does not keep them from a lesson in another state. A
		// status other than 1, 2 or 3 changes none of the views.
		if(list.get(position).getLivePlayStatu()==3){//已结束
			viewHolder.image_bg.setBackground(context.getResources().getDrawable(R.drawable.look_back));
			viewHolder.see_text.setVisibility(View.VISIBLE);
			viewHolder.see_text.setText("[回看]");
			viewHolder.name.setText(list.get(position).getTowLiveName());
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_66));
			// The length is shown in minutes, e.g. 45 gives "45分钟".
			viewHolder.time.setText(list.get(position).getMinute() + "分钟");
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_66));
			viewHolder.get_into.setVisibility(View.GONE);
		}else if(list.get(position).getLivePlayStatu()==1){//正在直播
			viewHolder.image_bg.setBackground(context.getResources().getDrawable(R.drawable.being_broadcast_live));
			viewHolder.see_text.setVisibility(View.GONE);
			viewHolder.name.setText(list.get(position).getTowLiveName());
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_E7530B));
			// The start time is followed by two spaces and "直播中".
			viewHolder.time.setText(list.get(position).getTowLiveBeginTime() + "  直播中");
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_E7530B));
			// The enter marker is made visible only for a lesson that is on air.
			viewHolder.get_into.setVisibility(View.VISIBLE);
		}else if(list.get(position).getLivePlayStatu()==2){//即将开始
			viewHolder.image_bg.setBackground(context.getResources().getDrawable(R.drawable.no_live_state));
			viewHolder.see_text.setVisibility(View.VISIBLE);
			viewHolder.see_text.setText("[直播]");
			viewHolder.name.setText(list.get(position).getTowLiveName());
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_66));
			viewHolder.time.setText(list.get(position).getTowLiveBeginTime());
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_66));
			viewHolder.get_into.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView image_bg;
		TextView see_text;
		TextView name;
		TextView time;
		TextView get_into;
	}

}
