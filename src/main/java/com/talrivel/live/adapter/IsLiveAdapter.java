/*
 * Fills rows of a list view with courses that are being broadcast now, showing each course's logo,
 * name, price, viewer count, lesson progress and date range. The adapter keeps the caller's list
 * by reference and reads from it on every getView call, so any change to the list must be followed
 * by notifyDataSetChanged. Each row is inflated once and then recycled, with its child views
 * cached in a ViewHolder stored as the row's tag. Every bind rewrites all six views, so a recycled
 * row shows only the current course.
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
 * @Description: 正在直播直播列表
 */
public class IsLiveAdapter extends BaseAdapter {
	private Context context;
	private List<EntityCourse> listLive;
	private ImageLoader imageLoader;

	public IsLiveAdapter(Context context, List<EntityCourse> listLive) {
		this.context = context;
		this.listLive = listLive;

		// Shared Universal Image Loader instance; it must be initialised with a configuration
		// before the first row is bound.
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return listLive.size();
	}

	@Override
	public EntityCourse getItem(int position) {
		return listLive.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_is_live, null);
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
		String imagePath = listLive.get(position).getMobileLogo();
		// The logo value is a path appended to the image host prefix to form the full URL.
		String imageUrl = Address.IMAGE_NET + imagePath;

		imageLoader.displayImage(imageUrl, viewHolder.live_image,
				HttpUtils.getDisPlay());

		viewHolder.title.setText(listLive.get(position).getName());
		// 价格处理
		float costPrice = listLive.get(position).getCurrentprice();
		// A zero price shows "免费" in the green colour. Any other value prints the raw float after
		// the yuan sign, so 12.5 gives "￥12.5" and 30 gives "￥30.0".
		if (costPrice == 0.0) {
			viewHolder.price.setText("免费");
			viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_5CC982));

		} else {
			viewHolder.price.setText("￥" + costPrice);
			viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_FF4C4B));
		}

		viewHolder.people_number.setText(listLive.get(position).getViewcount()
				+ "人正在看");

		// Lessons so far over total lessons, e.g. getCount 3 and getLessionnum 10 give "3/10节".
		viewHolder.live_chapter.setText(listLive.get(position).getCount() + "/"
				+ listLive.get(position).getLessionnum() + "节");

		String stime = "";
		String etime = "";
		// 直播开始时间和结束时间切割成时间格式，只取年月日
		String liveBeginTime = listLive.get(position).getLiveBeginTime();
		String liveEndTime = listLive.get(position).getLiveEndTime();
		// Splitting on a space keeps the text before the first space. A begin of "D1 T1" and an
		// end of "D2 T2" show "D1至D2". A value with no space is kept whole.
		String[] lbt = liveBeginTime.split(" ");
		String[] let = liveEndTime.split(" ");
		stime = lbt[0];
		etime = let[0];
		viewHolder.time.setText(stime + "至" + etime);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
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
