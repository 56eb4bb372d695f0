/*
 * Fills rows of a list view with courses offered for replay. Each row shows the logo, name, price,
 * the count of people who studied it and lesson progress. Unlike the live lists, this layout has
 * no date range. The caller's list is held by reference and read on each getView call. Rows from
 * item_to_review are inflated once and then recycled, with their child views cached in a
 * ViewHolder stored as the row's tag.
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
 * @Description: 回顾
 */
public class ToReviewAdapter extends BaseAdapter {
	private Context context;
	private List<EntityCourse> toReview;
	private ImageLoader imageLoader;

	public ToReviewAdapter(Context context, List<EntityCourse> toReview) {
		this.context = context;
		this.toReview = toReview;
		// Shared Universal Image Loader instance; it must be initialised before the first bind.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return toReview.size();
	}

	@Override
	public EntityCourse getItem(int position) {

		return toReview.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The views are looked up only for a newly inflated row. Reused rows read the holder from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_to_review, null);
			viewHolder.live_image = (ImageView) convertView
					.findViewById(R.id.live_image);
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
		String imagePath = toReview.get(position).getMobileLogo();
		// The logo path is appended to the image host prefix to build the URL.
		String imageUrl = Address.IMAGE_NET + imagePath;
		imageLoader.displayImage(imageUrl, viewHolder.live_image,
				HttpUtils.getDisPlay());
 
		viewHolder.title.setText(toReview.get(position).getName());

		float costPrice = toReview.get(position).getCurrentprice();

		// A zero price shows "免费" in green. Otherwise the raw float follows the yuan sign, so 15
		// gives "￥15.0".
		if (costPrice == 0) {
			viewHolder.price.setText("免费");
			viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_5CC982));
		} else {
			viewHolder.price.setText("￥" + costPrice);
			viewHolder.price.setTextColor(context.getResources().getColor(
					R.color.color_FF4C4B));
		}

		// The view count is labelled as people who have studied, e.g. 300 gives "300人学习过".
		viewHolder.people_number.setText(toReview.get(position).getViewcount()
				+ "人学习过");

		// Lessons so far over total, e.g. 5 and 12 give "5/12节".
		viewHolder.live_chapter.setText(toReview.get(position).getCount() + "/"
				+ toReview.get(position).getLessionnum() + "节");

		return convertView;
	}

	/**
	 * Holds the five child views of a row so repeated binds skip findViewById.
	 */
	class ViewHolder {
		private ImageView live_image;
		private TextView live_chapter;
		private TextView title;
		private TextView price;
		private TextView people_number;
	}

}
