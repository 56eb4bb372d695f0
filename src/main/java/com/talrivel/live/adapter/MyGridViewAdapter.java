/*
 * Backs a grid of emoticon icons from FaceStringUtil.imgs and wires each cell to the given
 * EditText. Tapping one of the first 20 cells appends that icon's code text from imgNames, covered
 * by an ImageSpan of the scaled icon, so the field shows a picture while its text keeps the code.
 * Tapping cell 23 deletes backwards from the cursor. It removes a whole eight-character code when
 * one ends there, otherwise one character.
 */
package com.talrivel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrivel.live.cc.FaceStringUtil;

import java.util.regex.Matcher;

/**
 * 表情gridview适配器
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;

	private EditText etMsg;


	public boolean areAllItemsEnabled() {
		return false;
	}

	public MyGridViewAdapter(Context context, EditText etMsg) {
		this.context = context;
		this.etMsg = etMsg;
	}

	public int getCount() {
		return FaceStringUtil.imgs.length;
	}

	public Object getItem(int position) {
		return FaceStringUtil.imgs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (convertView == null) {
			iv = new ImageView(context);
			// The size is 80 by 80 raw pixels, not density-independent units, so cells look
			// smaller on denser screens.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(80,80);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setPadding(8, 8, 8, 8);
		} else {
			iv = (ImageView) convertView;
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete path: nothing happens when the field is empty or the cursor is at index
				// 0; otherwise only the text before the cursor is examined.
				if (position==23) {
					Editable et = etMsg.getText();
					if (et.length() <= 0) {
					} else {
						int length = etMsg.getSelectionStart();
						if (length == 0) {
						} else {
							String mstring = et.toString().substring(0, length);
							if (mstring.length() >= 8) {
								// Example: with the cursor at 10 and the last "[em2_" starting at
								// 2, 2+8 equals 10, so characters 2 to 9 are tested against
								// FaceStringUtil.pattern and removed together if they match.
								if (mstring.lastIndexOf("[em2_")+8==length) {
									String imgtext = mstring.substring(mstring.lastIndexOf("[em2_"), mstring.lastIndexOf("[em2_")+8);
									Matcher matcher = FaceStringUtil.pattern.matcher(imgtext);
									if (matcher.find()) {
										et.delete(length-8, length);
									}else {
										et.delete(length - 1, length);
									}
								}else {
									et.delete(length - 1, length);
								}
							}else {
								et.delete(length - 1, length);
							}
						}
					}
				}else{
					if (position < 20 && position >= 0) {
						Bitmap bitmap = null;
						bitmap = BitmapFactory.decodeResource(context.getResources(),FaceStringUtil.imgs[position]);
						// The decoded icon is scaled to 35 by 35 pixels before it goes into the
						// span.
						bitmap = ThumbnailUtils.extractThumbnail(bitmap, 35, 35);
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						SpannableString spannableString = new SpannableString(FaceStringUtil.imgNames[position]);
						// The span covers characters 0 to 8, so each imgNames entry used here
						// needs at least eight characters or setSpan throws.
						spannableString.setSpan(imageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						etMsg.append(spannableString);
					}
				}
			}
		});
		iv.setImageResource(FaceStringUtil.imgs[position]);
		return iv;
	}
}
