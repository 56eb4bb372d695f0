/*
 * Fills rows of a list view with live courses that have not started yet. Each row shows the logo,
 * name, price, the count of people who want to study it, lesson progress and the date range. The
 * caller's list is held by reference and read on every bind, so changes must be followed by
 * notifyDataSetChanged. Rows are inflated from item_live_preview once and then recycled, with
 * their child views cached in a ViewHolder stored as the tag. Each bind sets every view again.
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

/**
 * @Description: 直播预告课程列表
 */
public class LivePreviewAdapter extends BaseAdapter {
	private Context context;
	private List<EntityCourse> livePreview;
	private ImageLoader imageLoader;

	public LivePreviewAdapter(Context context, List<EntityCourse> livePreview) {
		this.context = context;
		this.livePreview = livePreview;

		// Shared Universal Image Loader instance; it must be initialised before any row is bound.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return livePreview.size();
	}

	@Override
	public EntityCourse getItem(int position) {

		return livePreview.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The views are looked up only when a new row is inflated. Recycled rows take them from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_preview, null);
			viewHolder.live_image = (ImageView) convertView
					.findViewById(R.id.live_image);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.live_chapter = (TextView) convertView
					.findViewById(R.id.live_chapter);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.people_number = (TextView) convertView
					.findViewById(R.id.people_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 图片
		String imagePath = livePreview.get(position).getMobileLogo();
		// The logo path is appended to the image host prefix to form the URL that is loaded.
		String imageUrl = Address.IMAGE_NET + imagePath;

		imageLoader.displayImage(imageUrl, viewHolder.live_image,
				HttpUtils.getDisPlay());

		viewHolder.title.setText(livePreview.get(position).getName());

		// 价格处理
		float costPrice = livePreview.get(position).getCurrentprice();

		// A zero price shows "免费" in green. Otherwise the raw float follows the yuan sign, so 9.9
		// gives "￥9.9" and 50 gives "￥50.0".
		if (costPrice == 0) {
			viewHolder.price.setText("免费");
			viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_5CC982));

		} else {
			viewHolder.price.setText("￥" + costPrice);
              viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_FF4C4B));
		}

		// The view count is labelled as people wanting to study, e.g. 120 gives "120人想学习".
		viewHolder.people_number.setText(livePreview.get(position)
				.getViewcount() + "人想学习");

		// Lessons so far over total lessons, e.g. 2 and 8 give "2/8节".
		viewHolder.live_chapter.setText(livePreview.get(position).getCount()
				+ "/" + livePreview.get(position).getLessionnum() + "节");

		String stime = "";
		String etime = "";
		// 直播开始时间和结束时间切割成时间格式，只取年月日
		String liveBeginTime = livePreview.get(position).getLiveBeginTime();
		String liveEndTime = livePreview.get(position).getLiveEndTime();
		// Only the text before the first space is kept from each timestamp. Begin "D1 T1" and end
		// "D2 T2" give "D1至D2", and a value with no space is kept whole.
		String[] lbt = liveBeginTime.split(" ");
		String[] let = liveEndTime.split(" ");
		stime = lbt[0];
		etime = let[0];
		viewHolder.time.setText(stime + "至" + etime);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		private ImageView live_image;
		private TextView time;
		private TextView live_chapter;
		private TextView title;
		private TextView price;
		private TextView people_number;
	}

}
