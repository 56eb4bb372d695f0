/*
 * Extends live playback with activity data. When response type 6003 arrives, it unpacks the auth
 * info and records whether a panoramic view is needed. It then either picks the first usable live
 * stream and a definition, or passes the activity state to processActionStatus. initPlayer pairs
 * an ActionLivePlayer with a PanoEventProcessImp, and when the pano flag is "1", the surface,
 * touch handling and lifecycle calls go through that helper instead of the plain surface.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lecloud.sdk.api.md.entity.action.ActionDataInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLvInfo;
import com.lecloud.sdk.api.md.entity.action.ActionPlayConfig;
import com.lecloud.sdk.api.md.entity.action.ActionPlayInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.pano.base.BasePanoSurfaceView;
import com.lecloud.sdk.pano.impl.PanoEventProcessImp;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.ActionLivePlayer;
import com.letv.pano.IPanoListener;

/**     
 * 类说明    直播控制类
 */
public class ActionLiveVideoView extends LiveVideoView implements IActionLiveVideoView, IPanoListener{

    public static final String TAG = "ActionLiveVideoView";

    protected ActionPlayInfo action_play_info;
    protected ActionLvInfo lv_info;
    protected String currentLiveId;
    protected ActionLiveAuthInfo actionLiveAuthInfo;
    protected LiveInfo liveInfo;
    protected ActionPlayConfig action_live_config;
    protected ActionDataInfo mActionData;
    protected PanoEventProcessImp mPanoEvent;
    /**
     * Only the string "1" turns the panoramic path on. It is overwritten from the play info on
     * each action response that gets past the null checks.
     */
    protected String mIsPanoView = "0";
    protected boolean mVideoAutoPlay = true;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void prepareVideoSurface() {
        // The pano branch is taken only if mIsPanoView already holds "1" when this runs.
        // getPanoVideoView must come first, since setPlayerPropertyListener and init both act on
        // the surface it creates.
        if(hasPanoView() && mPanoEvent != null) {
            surfaceView = mPanoEvent.getPanoVideoView();
            mPanoEvent.setPlayerPropertyListener();
            setVideoView(surfaceView);
            mPanoEvent.init();
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((BasePanoSurfaceView)surfaceView).onPanoTouch(v, event);
                    // Returning true consumes every touch, so the panoramic surface receives the
                    // whole gesture sequence.
                    return true;
                }
            });
        } else {
            super.prepareVideoSurface();
        }
    }

    public boolean hasPanoView() {
        if("1".equals(mIsPanoView)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initPlayer() {
        player = new ActionLivePlayer(context);
        // The helper gets this view as its pano listener and the same player instance, so it can
        // attach its size, decoder and render callbacks to that player.
        mPanoEvent = new PanoEventProcessImp(context, this, player);
    }

    @Override
    protected void onInterceptMediaDataSuccess(int type, Bundle data) {
        super.onInterceptMediaDataSuccess(type, data);
        // The base handling runs first for every type; only 6003 continues into the action path.
        if (type == 6003) {
            onInterceptActionMediaDataSuccess(type, data);
        }
    }

    protected void onInterceptActionMediaDataSuccess(int type, Bundle data) {

        // A missing payload or data object ends the handling here, before lv_info, the play info,
        // the config or the pano flag are updated.
        actionLiveAuthInfo = (ActionLiveAuthInfo) data.getParcelable("data");
        if (actionLiveAuthInfo == null || actionLiveAuthInfo.getData() == null) {
            return;
        }
        mActionData = actionLiveAuthInfo.getData();
        lv_info = mActionData.getLvInfo();
        action_play_info = mActionData.getActionPlayInfo();
        action_live_config = mActionData.getActionLiveConfig();
        if (actionLiveAuthInfo == null || mActionData == null || lv_info == null || action_play_info == null || action_live_config == null) {
            return;
        }
        mIsPanoView = action_play_info.getNeedFullView();
        if (((IMediaDataActionPlayer) player).actionAvailable()) {
            liveInfo = ((IMediaDataActionPlayer) player).getFirstEnableLive(actionLiveAuthInfo);
            // A definition is chosen and the source set only when the player reports machineInUse
            // and a live stream was found. Otherwise the status goes to processLiveStatus, with -1
            // meaning no stream was found.
            if (((IMediaDataActionPlayer) player).machineInUse() && liveInfo != null) {
                String definition = onInterceptSelectDefiniton(liveInfo.getVtypes(), liveInfo.getDefaultVtype());
                ((IMediaDataPlayer) player).setDataSourceByRate(definition);
            } else {
                Log.d(TAG, "请求活动直播信息，没有可用播放的live直播流 没开始 已结束 已中断");
                processLiveStatus(liveInfo == null ? -1 : liveInfo.getStatus());
            }
        } else {
            // When the player reports that the action is unavailable, the activity state from
            // lv_info is handed to processActionStatus instead of starting a stream.
            int state = lv_info.getActivityState();
            processActionStatus(state);
        }
    }

    /**
     * Empty hook for subclasses; it receives a stream status, or -1 when no usable stream was
     * found.
     */
    protected void processLiveStatus(int status) {

    }

    @Override
    protected void onInterceptLiveMediaDataSuccess(int type, Bundle data) {
        if (((IMediaDataActionPlayer) player).actionAvailable()) {
            super.onInterceptLiveMediaDataSuccess(type, data);
        } else {
            // Relies on an earlier 6003 response having filled actionLiveAuthInfo, because the
            // chain is read here without null checks.
            int state = actionLiveAuthInfo.getData().getLvInfo().getActivityState();
            processActionStatus(state);
        }

    }

    protected void setDataSourceByLiveId(String liveId) {
        currentLiveId = liveId;
        ((IMediaDataActionPlayer) player).setDataSourceByLiveId(liveId);
    }

    @Override
    public void setVideoAutoPlay(boolean play) {
        // The flag is stored even when the player cannot use it, and it is forwarded only to
        // action players.
        mVideoAutoPlay = play;
        if(player instanceof IMediaDataActionPlayer) {
            ((IMediaDataActionPlayer) player).videoAutoPlay(mVideoAutoPlay);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if(player != null) {
            player.setDisplay(surface);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pano lifecycle calls run after the base ones and are skipped when the flag is not "1",
        // matching whether the pano surface was set up; onResume and onDestroy follow the same
        // rule.
        if(hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoDestroy();
        }
    }

    @Override
    public void onNotSupport(int scopicMode) {

    }

    @Override
    public void onSingleTapUp(MotionEvent event) {

    }
}
