/*
 * Plays live streams. A type 6001 response yields auth info, from which a definition is chosen and
 * set on the player. Cache and delay settings stored here are pushed to the player whenever event
 * 200 is notified. The setters only record values, so changes take effect at the next such event,
 * and seekTimeShift swaps in a fixed set of larger values before seeking.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveAuthInfo;
import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.LivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/** 类说明    直播播放控制类 */

public class LiveVideoView extends BaseMediaDataVideoView {
	protected LiveAuthInfo liveAuthInfo;
	/**
	 * These defaults are used until a setter or seekTimeShift replaces them.
	 */
	private int mWaterMarkHight = 500;
	private int mWaterMarkLow = 100;
	private int mCachePreSize = 200;
    private int mMaxDelayTime = 1000;
    private int mCacheMaxSize = 10000;

	public LiveVideoView(Context context) {
		super(context);
	}

	@Override
	protected void initPlayer() {
		player = new LivePlayer(context);
	}

	@Override
	protected void onInterceptMediaDataSuccess(int type, Bundle data) {
		super.onInterceptMediaDataSuccess(type, data);
		// The base handling runs for every type; only 6001 goes on to the live path, which
		// ActionLiveVideoView overrides.
		if (type == 6001) {
			onInterceptLiveMediaDataSuccess(type, data);
		}
	}

	protected void onInterceptLiveMediaDataSuccess(int type, Bundle data) {
		liveAuthInfo = (LiveAuthInfo) data.getParcelable("data");
		// Without auth info, no source is set and the player is left as it was.
		if (liveAuthInfo != null) {
			String definition = onInterceptSelectDefiniton(liveAuthInfo.getVtypes(), liveAuthInfo.getDefaultVtype());
			((IMediaDataPlayer) player).setDataSourceByRate(definition);
		}
	}

	@Override
	protected void notifyPlayerEvent(int event, Bundle data) {
		super.notifyPlayerEvent(event, data);
		if(event == 200){
            // The values are read only at this point, so a setter called after event 200 has no
            // effect on the player until that event comes again.
            player.setCacheWatermark(mWaterMarkHight, mWaterMarkLow);
            player.setCachePreSize(mCachePreSize);
            player.setMaxDelayTime(mMaxDelayTime);
        }
	}

	/**
	 * Stores the cache watermarks applied to the player once it is prepared.
	 * @param millisLoad high watermark
	 * @param millisPlay low watermark
	 */
	@Override
	public void setCacheWatermark(int millisLoad, int millisPlay) {
        mWaterMarkHight = millisLoad;
        mWaterMarkLow = millisPlay;
	}

	/**
	 * @param millis 预加载大小
	 */
	@Override
	public void setCachePreSize(int millis) {
			mCachePreSize = millis;
	}

	/**
	 * @param maxCacheSize 最大缓存数据大小
	 */
	@Override
	public void setCacheMaxSize(int maxCacheSize) {
		mCacheMaxSize = maxCacheSize;
	}

	/**
	 * @param millis 最大延迟时长
	 */
	@Override
	public void setMaxDelayTime(int millis) {
		mMaxDelayTime = millis;
	}

    @Override
    public void seekTimeShift(long position) {
		// These fixed values replace any set earlier through the setters, so custom cache settings
		// are lost after a time-shift seek.
		mWaterMarkHight = 1000;
		mWaterMarkLow = 100;
		mMaxDelayTime = 50000;
		mCachePreSize = 1000;
		mCacheMaxSize = 40000;
		((IMediaDataLivePlayer)player).seekTimeShift(position);
    }

    @Override
    public void setTimeShiftListener(ItimeShiftListener itimeShiftListener) {
        ((IMediaDataLivePlayer)player).setTimeShiftListener(itimeShiftListener);
    }

    /**
     * Empty hook where subclasses react to an activity state.
     */
    protected void processActionStatus(int state) {

    }
}
