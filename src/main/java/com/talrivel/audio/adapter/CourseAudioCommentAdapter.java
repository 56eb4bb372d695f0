/*
 * Fills a list view with audio comments, one row per EntityPublic, showing the author's avatar,
 * name, comment text and a shortened creation time. Rows are recycled through a ViewHolder kept in
 * each row's tag, so the layout is inflated and its views looked up only when no old row is passed
 * in.
 */
package com.talrivel.audio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.EntityPublic;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.CircleImageView;

import java.util.List;

public class CourseAudioCommentAdapter extends BaseAdapter {

	private Context context;
	private List<EntityPublic> entityPublics;
	private ImageLoader imageLoader;

	public CourseAudioCommentAdapter(Context context,
			List<EntityPublic> entityPublics) {
		this.context = context;
		this.entityPublics = entityPublics;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return entityPublics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the entity at that index.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_audio_comment, null);
			viewHolder.img = (CircleImageView) convertView
					.findViewById(R.id.audioItem_comment_img);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.audioItem_comment_time);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.audioItem_comment_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.audioItem_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name falls back from nickname to email to mobile; the mobile is set even when empty,
		// so a recycled row never keeps an earlier author's name.
		if(!TextUtils.isEmpty(entityPublics.get(position).getNickname())){
			viewHolder.title.setText(entityPublics.get(position).getNickname());
		}else if(!TextUtils.isEmpty(entityPublics.get(position).getEmail())){
			viewHolder.title.setText(entityPublics.get(position).getEmail());
		}else{
			viewHolder.title.setText(entityPublics.get(position).getMobile());
		}
		viewHolder.content.setText(entityPublics.get(position).getContent());
		String t = entityPublics.get(position).getCreateTime();
		// Keeps the text up to the second ':' and drops the rest, so a value shaped A:B:C shows as
		// A:B; createTime must contain a ':', or index 1 throws ArrayIndexOutOfBoundsException.
		String time = t.split(":")[0];
		String minute = t.split(":")[1].split(":")[0];
		viewHolder.time.setText(time + ":" + minute);
		// The avatar value is appended to Address.IMAGE_NET to form the image address, and
		// ImageLoader loads it into the row using the display options from HttpUtils.
		imageLoader.displayImage(
				Address.IMAGE_NET + entityPublics.get(position).getAvatar(),
				viewHolder.img, HttpUtils.getDisPlay());
		return convertView;
	}

	class ViewHolder {
		CircleImageView img;
		TextView title;
		TextView time;
		TextView content;
	}

}
