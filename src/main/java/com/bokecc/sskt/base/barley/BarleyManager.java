/*
 * Keeps remote media streams and the room's user list in step for a classroom "mai" (speaking
 * slot) feature, decides when a remote stream may be handed to the listener for subscription, and
 * sends the hand-up, invite, accept, cancel and hand-down requests. Stream events enter through
 * onStreamAdded and onStreamRemoved, and user snapshots through onRoomContext, updateSpeakContext
 * and updateSpeakUsers; both routes meet in notifyStreamComing and removeStream. Those two keep
 * mAllRemoteStreams, mSubableRemoteStreams, mNotifyRemoteStreams, subRemoteStreams and
 * pendingNotify consistent. An ordinary stream is announced once it is matched to a user whose
 * lianmai status is 3, whichever of the two arrives last. The action methods check role, mode and
 * class state through the listener, then fire a request object and report through a
 * CCBarLeyCallBack.
 */
package com.bokecc.sskt.base.barley;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.barley.request.AcceptInviteRequest;
import com.bokecc.sskt.base.barley.request.CancelHandUpRequest;
import com.bokecc.sskt.base.barley.request.CertainHandupRequest;
import com.bokecc.sskt.base.barley.request.HandDownRequest;
import com.bokecc.sskt.base.barley.request.HandUpRequest;
import com.bokecc.sskt.base.barley.request.InviteSpeakRequest;
import com.bokecc.sskt.base.request.ClassModeRequest;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.BarleyMessageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every role, class-state, room-id and user-id check reads through listener, so each call sees the
 * values the listener holds at that moment rather than a copy kept here.
 */
public class BarleyManager {

    private final String TAG = "CCBarleyMananger";
    /**
     * Passed as the flag to notifyStreamComing and removeStream: FLAG_STREAM when a stream event
     * triggers the call, FLAG_USER when a user status message does.
     */
    private final int FLAG_STREAM = 0;
    private final int FLAG_USER = 1;
    /**
     * Set once in the constructor; it receives every UI callback and also supplies the interact
     * bean, role and class-started state.
     */
    private BarleyListener listener;

    /**
     * Stays null until the first onRoomContext; until then updateSpeakContext, updateSpeakUsers,
     * switchSetting, onAllowKickOut and handsUpCancel return early, and notifyStreamComing defers
     * ordinary streams into pendingNotify.
     */
    private RoomContext roomContext;

    /**
     * Holds every added stream that has a user id, including screen and intercut streams, whether
     * or not it was announced; entries leave only through removeStream, matched by stream id.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams = new CopyOnWriteArrayList<>();/**所有的流对象*/
    /**
     * Entries already passed to onStreamAllowSub; both notify paths scan it by stream id so a
     * stream is not announced twice, and removeStream uses it to decide which removals reach
     * listener.onStreamRemoved.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams
            = new CopyOnWriteArrayList<>();/**已经通知的流对象*/
    /**
     * Entries built for any stream matched to a user, announced or not; removeStream deletes the
     * first entry with the removed stream id.
     */
    private CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams
            = new CopyOnWriteArrayList<>();/**可订阅的流对象 包含没上麦且未通知的流对象*/
    /**
     * Keyed by stream id and filled only by the FLAG_STREAM path; the FLAG_USER path treats a key
     * here as proof that the stream event already matched this stream to a user.
     */
    public ConcurrentHashMap<String,SubscribeRemoteStream> subRemoteStreams
            = new ConcurrentHashMap<>();/**已收到并匹配到用户的流对象*/

    /**收到流时房间信息尚未就绪的流id 之后收到该流的上麦消息时直接通知 通知完后移除*/
    private final Set<String> pendingNotify = new HashSet<>();

    public BarleyManager(BarleyListener listener) {
        this.listener = listener;
    }

    /**
     * Screen streams, intercut streams and streams with getHasImprove are announced at once with
     * entries built from the stream itself; every other stream goes through notifyStreamComing. A
     * null stream or one without a user id is dropped without being recorded.
     */
    public void onStreamAdded(CCStream stream) {
        if (stream == null) {
            return;
        }
        if (stream.getUserid() == null) {
            return;
        }
        // Recorded before branching so that a later user message can find the stream by id in
        // notifyStreamComing even when it is not announced now.
        mAllRemoteStreams.add(stream);
        if (stream.isScreenStream()) {
            SubscribeRemoteStream subStream = new SubscribeRemoteStream();
            subStream.setRemoteStream(stream);
            subStream.setUserRole(1);
            // The fixed user id means removeStream's user path, which matches entries by user id,
            // never removes a screen entry; it leaves only through onStreamRemoved. The owner's
            // real id is kept in userId2.
            subStream.setUserId("isScreen");
            subStream.setUserId2(stream.getUserid());
            subStream.setAllowVideo(true);
            subStream.setAllowAudio(true);
            if (roomContext != null) {
                // If several online users match by user id or stream id, the last one's name is
                // kept; with no room context yet the name stays unset.
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (stream.getUserid().equals(user.getUserId())
                        || stream.getStreamId().equals(user.getStreamId())) {
                        subStream.setUserName(user.getUserName());
                    }
                }
            }
            mNotifyRemoteStreams.add(subStream);
            mSubableRemoteStreams.add(subStream);
            // 通知可以订阅了
            if (listener != null) {
                listener.onStreamAllowSub(subStream);
            }
        } else if (stream.isInterCutVideo() || stream.isInterCutAudio()) {
            // Intercut streams are announced only when the insert media type is 1; otherwise the
            // method returns, but the stream stays in mAllRemoteStreams.
            if (listener.getInteractBean().getInsertMediaType() != 1) {
                return;
            }
            SubscribeRemoteStream subStream = new SubscribeRemoteStream();
            subStream.setRemoteStream(stream);
            subStream.setUserRole(1);
            subStream.setUserId("isInterCutVideo");
            subStream.setAllowVideo(true);
            subStream.setAllowAudio(true);
            if (roomContext != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (stream.getUserid().equals(user.getUserId())
                        || stream.getStreamId().equals(user.getStreamId())) {
                        subStream.setUserName(user.getUserName());
                    }
                }
            }
            mNotifyRemoteStreams.add(subStream);
            mSubableRemoteStreams.add(subStream);
            // 通知可以订阅了
            if (listener != null) {
                listener.onStreamAllowSub(subStream);
            }
        } else if (stream.getHasImprove()) {
            // 具备上麦条件
            SubscribeRemoteStream subStream = new SubscribeRemoteStream();
            subStream.setRemoteStream(stream);
            // Role 0 is used here, and audio and video permissions come from the stream's own
            // tracks instead of a user's settings.
            subStream.setUserRole(0);
            subStream.setUserId(stream.getUserid());
            subStream.setAllowVideo(stream.hasVideo());
            subStream.setAllowAudio(stream.hasAudio());
            if (roomContext != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (stream.getUserid().equals(user.getUserId())
                        || stream.getStreamId().equals(user.getStreamId())) {
                        subStream.setUserName(user.getUserName());
                    }
                }
            }
            mNotifyRemoteStreams.add(subStream);
            mSubableRemoteStreams.add(subStream);
            // 通知可以订阅了
            if (listener != null) {
                listener.onStreamAllowSub(subStream);
            }
        } else {
            // Ordinary streams need a matching user with lianmai status 3 before they are
            // announced.
            notifyStreamComing(FLAG_STREAM,stream,null);
        }
    }

    /**
     * 通知订阅流
     * @param flag  0：从流来判断通知  1：从上麦消息来判断通知
     * @param stream  流对象
     * @param streamUser  上台的对象
     */
    private synchronized void notifyStreamComing(int flag, CCStream stream, CCUser streamUser) {
        // Both notifyStreamComing and removeStream are synchronized on this manager, so a stream
        // event and a user message cannot interleave their updates to the lists.
        Tools.log(TAG,"judgeAndNotifyStreamComing?flag=" + flag);
        if (flag == FLAG_STREAM) {
            // No room info yet means no user list to match against, so the notification is
            // deferred; the FLAG_USER call that finds this stream will announce it because its id
            // is in pendingNotify.
            if (roomContext == null) {
                pendingNotify.add(stream.getStreamId());
                return;
            }
            // A stream id already in mNotifyRemoteStreams was announced earlier, by either path,
            // so nothing more is done.
            for(SubscribeRemoteStream subRS : mNotifyRemoteStreams) {
                if(subRS.getRemoteStream().getStreamId().equals(stream.getStreamId())) {
                    return;
                }
            }
            // Every online user matched by user id or stream id gets an entry in
            // mSubableRemoteStreams and subRemoteStreams; only a status 3 match is announced.
            // Example: the stream arrives while its user has status 2, so it is only recorded; a
            // later status message showing 3 reaches the FLAG_USER branch, which finds the key in
            // subRemoteStreams and announces it.
            ArrayList<CCUser> onLineUsers = roomContext.getOnLineUsers();
            if (onLineUsers != null) {
                for (CCUser user : onLineUsers) {
                    if (stream.getUserid().equals(user.getUserId())
                        || stream.getStreamId().equals(user.getStreamId())) {
                        SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                        subRemoteStream.setRemoteStream(stream);
                        subRemoteStream.setUserRole(user.getUserRole());
                        subRemoteStream.setUserId(user.getUserId());
                        subRemoteStream.setUserName(user.getUserName());
                        subRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                        subRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                        subRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                        subRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                        subRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                        subRemoteStream.setLock(user.isLock());
                        mSubableRemoteStreams.add(subRemoteStream);
                        subRemoteStreams.put(stream.getStreamId(),subRemoteStream);
                        Tools.log(TAG,"judgeAndNotifyStreamComing?flag=0&lianMaiStatus=" + user.getLianmaiStatus());
                        if (user.getLianmaiStatus() != 3) {
                            continue;
                        }
                        // The placeholder is requested before the entry joins
                        // mNotifyRemoteStreams, because notifyPlaceholder returns early for a
                        // stream id already announced; the placeholder callback therefore comes
                        // before onStreamAllowSub.
                        notifyPlaceholder(user);
                        mNotifyRemoteStreams.add(subRemoteStream);
                        listener.onStreamAllowSub(subRemoteStream);
                    }
                }
            }
        } else {
            // A user without a stream id has nothing to match against the received streams.
            if (TextUtils.isEmpty(streamUser.getStreamId())) {
                return;
            }
            for(SubscribeRemoteStream subRS : mNotifyRemoteStreams) {
                if(subRS.getRemoteStream().getStreamId().equals(streamUser.getStreamId())) {
                    return;
                }
            }
            // The stream must already have come through onStreamAdded; if it has not, nothing
            // happens here and the later stream event matches the user instead.
            for(CCStream s : mAllRemoteStreams) {
                if(streamUser.getStreamId().equals(s.getStreamId())) {
                    SubscribeRemoteStream subRemoteStream = new SubscribeRemoteStream();
                    subRemoteStream.setRemoteStream(s);
                    subRemoteStream.setUserRole(streamUser.getUserRole());
                    subRemoteStream.setUserId(streamUser.getUserId());
                    subRemoteStream.setUserName(streamUser.getUserName());
                    subRemoteStream.setAllowVideo(streamUser.getUserSetting().isAllowVideo());
                    subRemoteStream.setAllowAudio(streamUser.getUserSetting().isAllowAudio());
                    subRemoteStream.setAllowDraw(streamUser.getUserSetting().isAllowDraw());
                    subRemoteStream.setSetupTeacher(streamUser.getUserSetting().isSetupTeacher());
                    subRemoteStream.setLock(streamUser.isLock());
                    mSubableRemoteStreams.add(subRemoteStream);
                    // Announce only when the stream-event path already matched this stream to a
                    // user, or when this stream arrived before room info existed (announced once);
                    // otherwise the stream may not have been matched yet and only the log line
                    // runs.
                    if (subRemoteStreams.get(streamUser.getStreamId()) != null || pendingNotify.remove(streamUser.getStreamId())) {
                        mNotifyRemoteStreams.add(subRemoteStream);
                        listener.onStreamAllowSub(subRemoteStream);
                        Tools.log(TAG,"judgeAndNotifyStreamComing?flag=1&remoteStream=true");
                    } else {
                        Tools.log(TAG,"judgeAndNotifyStreamComing?flag=1&remoteStream=false");
                    }
                }
            }
        }
    }

    /**
     * Streams flagged as local are ignored; every other removal is matched by stream id.
     */
    public void onStreamRemoved(CCStream stream) {
        if (stream.isRemoteIsLocal()) {
            return;
        }
        removeStream(FLAG_STREAM,stream,null);
    }

    /**
     * 移除流
     * @param flag  0：从流来判断  1：从事件来判断
     * @param stream  流对象
     * @param orgUser  下麦用户
     */
    private synchronized void removeStream(int flag, CCStream stream,CCUser orgUser) {
        // Each of the three lists loses its first entry with this stream id, in the order all,
        // subscribable, announced. subRemoteStreams loses its key only when a subscribable entry
        // matched.
        if (flag == FLAG_STREAM) {
            /** 移除所有流列表中的对象 */
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getStreamId().equals(stream.getStreamId())) {
                    mAllRemoteStreams.remove(i);
                    break;
                }
            }

            /** 移除可订阅的流中的对象 */
            for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                if (stream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                    mSubableRemoteStreams.remove(i);
                    subRemoteStreams.remove(stream.getStreamId());
                    break;
                }
            }

            /** 最后移除已通知的流中的对象 */
            for (int i = 0; i < mNotifyRemoteStreams.size(); i++) {
                // Only a stream that was announced produces listener.onStreamRemoved, so the
                // listener hears about removals only for streams it was given.
                SubscribeRemoteStream item = mNotifyRemoteStreams.get(i);
                if (item.getRemoteStream().getStreamId().equals(stream.getStreamId())) {
                    mNotifyRemoteStreams.remove(i);
                    listener.onStreamRemoved(item);
                    break;
                }
            }
        } else {
            // The user path finds the announced entry by user id, and that entry's stream id
            // drives the other removals. If the user had no announced entry, streamId stays null
            // and no list is touched.
            String streamId = null;
            for (SubscribeRemoteStream item : mNotifyRemoteStreams) {
                if (item.getUserId().equals(orgUser.getUserId())) {
                    // Removing inside the for-each is allowed on a CopyOnWriteArrayList because
                    // the loop walks a snapshot; break ends the scan after the first match.
                    mNotifyRemoteStreams.remove(item);
                    listener.onStreamRemoved(item);
                    streamId = item.getRemoteStream().getStreamId();
                    break;
                }
            }
            // subRemoteStreams keeps its key in this branch, so a later status 3 message for the
            // same stream id can announce the stream again through the FLAG_USER branch.
            if (!TextUtils.isEmpty(streamId)) {
                /** 移除所有流列表中的对象 */
                for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                    if (mAllRemoteStreams.get(i).getStreamId().equals(streamId)) {
                        mAllRemoteStreams.remove(i);
                        break;
                    }
                }
                /** 移除可订阅的流中的对象 */
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    if (streamId.equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        mSubableRemoteStreams.remove(i);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Applies a full room snapshot. The previous user list is saved first so checkOldUserMaiStatus
     * can compare old against new; on the first call there is no old list and that check is
     * skipped. A JSONException leaves roomContext unchanged.
     */
    public void onRoomContext(String content) {
        try {
            Tools.log(TAG, "onRoomContext");
            ArrayList<CCUser> roomUserList = null;
            if (roomContext != null) {
                roomUserList = roomContext.getOnLineUsers();
            }
            // The previous context and the interact bean are passed to the parser, which builds
            // the new context that later calls read.
            roomContext = ParseUtil.parseRoomContext(content, roomContext,listener.getInteractBean());
            checkOldUserMaiStatus(roomUserList);
            // For the local user, a change to status 2 from 0, 1 or 4 raises onUpMai with the
            // previous status; for example, previous 4 and now 2 gives onUpMai(4). A change from 3
            // to 0 raises onDownMai. Both checks skip role 0.
            for (CCUser user : roomContext.getOnLineUsers()) {
                //已经上麦，刷新界面
                if (user.getUserRole() != 0
                        && user.getUserId().equals(listener.getInteractBean().getUserId())
                        && user.getLianmaiStatus() == 2
                        && (user.getLianmaiStatusPre() == 0||user.getLianmaiStatusPre() == 1||user.getLianmaiStatusPre() == 4)) {
                    listener.onUpMai(user.getLianmaiStatusPre());
                }
                //下麦时刷新界面
                if (user.getUserRole() != 0
                        && user.getUserId().equals(listener.getInteractBean().getUserId())
                        && user.getLianmaiStatus() == 0
                        && user.getLianmaiStatusPre() == 3) {
                    listener.onDownMai();
                }
                // Applies to every user with status 3; for the local user notifyPlaceholder
                // returns early, but notifyStreamComing still runs.
                if (user.getLianmaiStatus() == 3) {
                    notifyPlaceholder(user);
                    notifyStreamComing(FLAG_USER,null,user);
                }
            }
            if (listener != null) {
                // Runs after all per-user callbacks, so the list update arrives after any up or
                // down events for this snapshot.
                listener.onUpdateUserList(roomContext.getOnLineUsers());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户状态更新通知
     */
    public void updateSpeakContext(String content) {
        try {
            Tools.log(TAG, "onSpeakContext");
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                Tools.log(TAG, "onSpeakUserContext?mRoomContext=null");
                return;
            }
            ArrayList<CCUser> roomUserList = roomContext.getOnLineUsers();
            // The parsed list replaces the room's list before checkOldUserMaiStatus runs, so users
            // missing from the new list are compared against the saved old one.
            ArrayList<CCUser> pubUserList = ParseUtil.parseOnLineUsers(content,roomContext.getOnLineUsers());
            roomContext.setOnLineUsers(pubUserList);
            checkOldUserMaiStatus(roomUserList);
            for (CCUser user : pubUserList) {
                if (user.getLianmaiStatus() == 3) {
                    /** 已上麦，添加占位图并尝试通知订阅 */
                    notifyPlaceholder(user);
                    notifyStreamComing(FLAG_USER,null,user);
                }
                /** 收到老师邀请上麦 */
                if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 4
                    && user.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (listener != null) {
                        listener.onInvite();
                    }
                }
                /** 收到老师的取消连麦不能上麦通知 */
                if (user.getLianmaiStatusPre() == 4 && user.getLianmaiStatus() == 0
                    && user.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                // This applies to any user, the local user included: the listener hears
                // onUserDownMai first, then the announced stream entry and its records are
                // removed.
                if (user.getLianmaiStatusPre() == 3 && user.getLianmaiStatus() == 0) {
                    if (listener != null) {
                        listener.onUserDownMai(user);
                    }
                    removeStream(FLAG_USER,null,user);
                }
                // Example: the local user invited earlier (previous 4) now reports 2 and isUpmai
                // is false, so onUpMai(4) fires; once isUpmai is true the same status does not
                // fire again.
                if (user.getUserId().equals(listener.getInteractBean().getUserId())
                    && (user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 5)
                    && (user.getLianmaiStatusPre() == 0 ||user.getLianmaiStatusPre() == 1 || user.getLianmaiStatusPre() == 4)
                    && !user.isUpmai()) {
                    listener.onUpMai(user.getLianmaiStatusPre());
                }
                //自己下麦时刷新界面
                if (user.getUserId().equals(listener.getInteractBean().getUserId())
                    && user.getLianmaiStatus() == 0
                    && (user.getLianmaiStatusPre() != 0 && (user.getLianmaiStatusPre() == 2
                        || user.getLianmaiStatusPre() == 3))) {
                    listener.onDownMai();
                }
            }
            if (listener != null) {
                // Receives the whole new list after all per-user handling has run.
                listener.onUpdateBarLeyStatus(pubUserList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户状态更新通知
     */
    public void updateSpeakUsers(ArrayList<CCUser> syncUsers) {
        try {
            Tools.log(TAG, "onSpeakUserContext");
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                Tools.log(TAG, "onSpeakUserContext?mRoomContext=null");
                return;
            }
            ArrayList<CCUser> roomUserList = roomContext.getOnLineUsers();
            roomContext.setOnLineUsers(syncUsers);
            checkOldUserMaiStatus(roomUserList);
            for (CCUser user : syncUsers) {
                if (user.getLianmaiStatus() == 3) {
                    /** 已上麦，添加占位图并尝试通知订阅 */
                    notifyPlaceholder(user);
                    notifyStreamComing(FLAG_USER,null,user);
                }
                /** 收到老师邀请上麦 */
                if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 4
                    && user.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (listener != null) {
                        listener.onInvite();
                    }
                }
                /** 收到老师的取消连麦不能上麦通知 */
                if (user.getLianmaiStatusPre() == 4 && user.getLianmaiStatus() == 0
                    && user.getUserId().equals(listener.getInteractBean().getUserId())) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                if (user.getLianmaiStatusPre() == 3 && user.getLianmaiStatus() == 0) {
                    if (listener != null) {
                        listener.onUserDownMai(user);
                    }
                    removeStream(FLAG_USER,null,user);
                }
                if (user.getUserId().equals(listener.getInteractBean().getUserId())
                    && (user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 5)
                    && (user.getLianmaiStatusPre() == 0 ||user.getLianmaiStatusPre() == 1 || user.getLianmaiStatusPre() == 4)
                    && !user.isUpmai()) {
                    listener.onUpMai(user.getLianmaiStatusPre());
                }
                //自己下麦时刷新界面
                if (user.getUserId().equals(listener.getInteractBean().getUserId())
                    && user.getLianmaiStatus() == 0
                    && (user.getLianmaiStatusPre() != 0 && (user.getLianmaiStatusPre() == 2
                        || user.getLianmaiStatusPre() == 3))) {
                    listener.onDownMai();
                }
            }
            if (listener != null) {
                listener.onUpdateBarLeyStatus(syncUsers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSpeakContext和onRoomContext使用 判断老用户有没有上麦但是已下线
     * @param roomUserList 老用户列表
     */
    private void checkOldUserMaiStatus(ArrayList<CCUser> roomUserList) {
        // With no new list or an empty old list, nothing can be compared.
        if (roomContext == null || roomContext.getOnLineUsers() == null
                || roomUserList == null || roomUserList.size() == 0) {
            Tools.log(TAG, "judgeOldUserMaiStatus:mRoomContext=null");
            return;
        }
        for (CCUser user : roomUserList){
            // Membership relies on CCUser's contains/equals. A user who had status 3 and is
            // missing from the new list is treated as having left the mai: the announced entry is
            // removed and onUserDownMai fires, while the other stream lists are left as they are.
            if (!roomContext.getOnLineUsers().contains(user)
                    && user.getLianmaiStatus() == 3) {

                for (SubscribeRemoteStream subStream : mNotifyRemoteStreams) {
                    if (subStream.getUserId().equals(user.getUserId())) {
                        mNotifyRemoteStreams.remove(subStream);
                        listener.onStreamRemoved(subStream);
                        break;
                    }
                }

                listener.onUserDownMai(user); // 通知界面 下麦
            }
        }
    }

    public void OnUserSyncMessageReceived(long dateTime) {
    }

    /**
     * Asks the listener to show a placeholder for a user on the mai whose stream has not been
     * announced yet. The local user gets no placeholder, and exceptions are caught and printed.
     */
    private void notifyPlaceholder(CCUser user) {
        try {
            if (listener.getInteractBean().getUserId() != null && listener.getInteractBean().getUserId().equals(user.getUserId())) {
                return;
            }
            for (SubscribeRemoteStream item : mNotifyRemoteStreams) {
                if (item.getRemoteStream().getStreamId().equals(user.getStreamId())) {
                    return;
                }
            }
            listener.onShowPlaceholder(user);
            Tools.log("回调占位图" + user.getUserName() + "流ID：" + user.getStreamId() + ":" + subRemoteStreams.get(user.getStreamId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限回调
     *
     * @param s
     */
    public void switchSetting(UserSettingResult s) {
        // The first online user with the matching id receives the new settings in place. Entries
        // already built in the stream lists keep the permissions they copied earlier; only entries
        // built later see the change.
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(s.getUserId())) {
                user.setUserSetting(s.getUserSetting());
                break;
            }
        }
    }

    public void onKickOut(String message) {
        try {
            // A message without a user id is ignored.
            String userid = BarleyMessageParser.parseUserId(message);
            if (TextUtils.isEmpty(userid)) {
                return;
            }
            JSONObject msgobj = new JSONObject(message);
            // When byother is missing or not 1, the room is left first and onKickedOut fires only
            // after leaving succeeds; when it is 1, onKickedOutByOther fires without leaving.
            if (msgobj.isNull("byother") || msgobj.getInt("byother") != 1) {
                listener.leaveRoom(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        if (listener != null) {
                            listener.onKickedOut();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            } else if (listener != null) {
                listener.onKickedOutByOther();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onAllowKickOut() {
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }
        // For the local user in any role except 0 and 4, a hand-down request is sent. If that user
        // is on the mai (status 3), onDownMai fires at once without waiting for the request's
        // result.
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (listener.getInteractBean().getUserId().equals(user.getUserId())) {
                if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                    handsDown(null);
                    if (user.getLianmaiStatus() == 3 && listener != null) {
                        listener.onDownMai();//通知界面下麦
                    }
                }
            }
        }
    }

    /**
     * 学生端调，申请上麦
     */
    public void handsup(final CCBarLeyCallBack<Void> ec) {
        // Only role 1 may apply, and only after class has started and while the room maximum mai
        // count is above 1; a count of 1 or less is reported as closed.
        Tools.log(TAG, "handsup");
        if (listener.getRole() != 1) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }
        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }
        if (listener.getInteractBean().getRoomMaxMaiCount() <= 1) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_teacher_close_mai));
            }
            return;
        }
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();
        new HandUpRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onFailure(int errorCode, String error) {
                if (ec != null) {
                    ec.onFailure(error);
                }
                // A failed apply reports error 110 to the listener and then sends a cancel request
                // with the same room and user id so no pending request is left; the cancel's
                // result is ignored.
                listener.reportError(0, 110, error, Tools.getString(R.string.cc_barley_interface_error));// 请求服务器异常
                new CancelHandUpRequest(roomId, userId, new CCRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {

                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                if (ec != null) {
                    ec.onSuccess(null);
                }
            }
        });
    }

    /**
     * 取消老师邀请你上麦
     *
     * @param userId
     * @param ec
     */
    public void cancelInviteUserSpeak(String userId, final CCBarLeyCallBack<Void> ec) {
        // Refused when the lianmai mode is 0, when the caller's role is 1, or before class starts;
        // otherwise the given user's request is cancelled through cancelLianMai.
        Tools.log(TAG, "cancelInviteUserSpeak?userId=" + userId);
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getRole() == 1) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        cancelLianMai(userId, ec);
    }

    /**
     * 拒绝老师的邀请即取消连麦 学生端调用
     *
     * @param ec
     */
    public void refuseTeacherInvite(final CCBarLeyCallBack<Void> ec) {
        // Refused for roles 0 and 4, and under the same mode and class checks as above; the local
        // user's own request is cancelled.
        Tools.log(TAG, "refuseTeacherInvite");

        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }
        if (listener.getRole() == 0 || (listener.getRole() == 4)) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }
        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }
        cancelLianMai(listener.getInteractBean().getUserId(), ec);
    }

    public void handsUpCancel(CCBarLeyCallBack<Void> ec) {
        // With no room context the method returns and ec is never called. A local user with status
        // 2 or 3 cannot cancel; if the local user is missing from the list, the cancel is still
        // sent.
        Tools.log(TAG, "handsUpCancel");
        if (roomContext == null || roomContext.getOnLineUsers() == null)
            return;
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(listener.getSelfUserId())) {
                if (user.getLianmaiStatus() == 2) {
                    if (ec != null) {
                        ec.onFailure(Tools.getString(R.string.cc_barley_upmaing));
                    }
                    return;
                }
                if (user.getLianmaiStatus() == 3) {
                    if (ec != null) {
                        ec.onFailure(Tools.getString(R.string.cc_barley_up_mai_suc));
                    }
                    return;
                }
            }

        }

        cancelHandUp(ec);
    }

    /**
     * 取消申请上麦 学生端调用
     */
    private void cancelHandUp(final CCBarLeyCallBack<Void> ec) {
        // Only on success is the listener told, with the local user's id and name, before ec
        // succeeds.
        Tools.log(TAG, "cancelHandUp");
        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();
        new CancelHandUpRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onFailure(int errorCode, String error) {
                if (ec != null) {
                    ec.onFailure(error);
                }
            }

            @Override
            public void onSuccess(String s) {
                listener.OnCancelHandUp(userId, listener.getInteractBean().getUserName());
                if (ec != null) {
                    ec.onSuccess(null);
                }
            }
        });
    }

    /**
     * 取消连麦,学生拒绝老师邀请上麦时和老师取消学生上麦的通用接口
     */
    private void cancelLianMai(String userId, final CCBarLeyCallBack<Void> ec) {
        // Sends the same cancel request as cancelHandUp, but for any user id and without notifying
        // the listener.
        Tools.log(TAG, "cancelLianMai");
        String roomId = listener.getInteractBean().getRoom().getRoomId();
        new CancelHandUpRequest(roomId, userId, new CCRequestCallback<String>() {
            @Override
            public void onFailure(int errorCode, String error) {
                if (ec != null) {
                    ec.onFailure(error);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (ec != null) {
                    ec.onSuccess(null);
                }
            }
        });
    }

    public void kickUserFromSpeak(String userId, final CCBarLeyCallBack<Void> ec) {

        // Only roles 0 and 4 may remove another user from the mai.
        Tools.log(TAG, "kickUserFromSpeak?userId=" + userId);

        if (listener.getRole() != 0
            && listener.getRole() != 4) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        handDownUser(userId, ec);
    }

    /**
     * 下麦,老师调用
     */
    public void handsDown(final CCBarLeyCallBack<Void> ec) {
        // Role 4 returns without calling ec; every other role asks for the local user's own
        // hand-down.
        Tools.log(TAG, "handsDown");
        if (listener.getRole() == 4) {
            return;
        }
        handDownUser(listener.getInteractBean().getUserId(), ec);
    }

    private void handDownUser(String userId, final CCBarLeyCallBack<Void> ec) {
        // The live id is sent together with the room and user ids.
        Tools.log(TAG, "down?userId=" + userId);
        String roomId = listener.getInteractBean().getRoom().getRoomId();
        String liveId = listener.getInteractBean().getLiveId();
        new HandDownRequest(roomId, userId, liveId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (ec != null) {
                    ec.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (ec != null) {
                    ec.onFailure(error);
                }
            }
        });
    }

    /**
     * 学生操作，举手
     */
    public void Studenthandup(boolean flag, final CCBarLeyCallBack<Void> ec) {
        // Allowed only for roles other than 0 and 4, only in lianmai mode 3, and only after class
        // starts. The hand-up travels over the socket, and ec reflects the boolean returned by
        // handup, not a server reply.
        Tools.log(TAG, "Studenthandup?flag=" + flag);
        if (listener.getRole() == 0 || listener.getRole() == 4) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (listener.getInteractBean().getLianmaiMode() != 3) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }
        // 通过socket 发送消息通知
        if (CCSocketManager.getInstance().handup(flag, listener.getInteractBean().getUserId())) {
            if (ec != null) {
                ec.onSuccess(null);
            }
        } else {
            if (ec != null) {
                ec.onFailure("failure");
            }
        }
    }

    /**
     * 老师确定学生举手
     */
    public void certainHandup(String userId, final CCBarLeyCallBack<Void> ec) {
        // Refused when the lianmai mode is 0, when the caller's role is 1, or before class starts;
        // the request carries the local user as teacher and the given user id.
        Tools.log(TAG, "certainHandup?userId=" + userId);

        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }
        if (listener.getRole() == 1) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }
        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String teacherId = listener.getInteractBean().getUserId();
        final CCBarLeyCallBack<Void> callBack = ec;
        new CertainHandupRequest(roomId, teacherId, userId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });

    }

    /**
     * 老师邀请学生上麦
     */
    public void inviteUserSpeak(String userId, final CCBarLeyCallBack<Void> ec) {
        // The local user's id goes as the inviter and the parameter as the invitee; the server's
        // JSON result is not read, and ec succeeds with null.
        Tools.log(TAG, "inviteUserSpeak?userId=" + userId);

        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }
        if (listener.getRole() == 1) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        String roomId = listener.getInteractBean().getRoom().getRoomId();
        String userid = listener.getInteractBean().getUserId();
        final CCBarLeyCallBack<Void> callBack = ec;
        new InviteSpeakRequest(roomId, userid, userId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject stringResultBean) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });

    }

    /**
     * 接受老师邀请上麦 学生端调用
     */
    public void acceptTeacherInvite(final CCBarLeyCallBack<Void> ec) {
        // Refused when the lianmai mode is 0, for roles 0 and 4, or before class starts; the
        // accept is sent for the local user.
        Tools.log(TAG, "acceptTeacherInvite");
        if (listener.getInteractBean().getLianmaiMode() == 0) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return;
        }

        if (listener.getRole() == 0 || (
            listener.getRole() == 4)) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        if (!listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_start));
            }
            return;
        }

        final String roomId = listener.getInteractBean().getRoom().getRoomId();
        final String userId = listener.getInteractBean().getUserId();
        final CCBarLeyCallBack<Void> callBack = ec;
        new AcceptInviteRequest(roomId, userId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject stringResultBean) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });


    }

    /**
     * 音视频上麦时，设置对应的模板
     */
    @Deprecated
    public boolean setSpeakMode(int type, final CCBarLeyCallBack<Void> ec) {
        // Allowed only before class starts and for roles 0 and 4. The type becomes a class type: 0
        // gives "2", 1 gives "1", any other value gives "3". It returns true once the request is
        // sent, and ec is not called with the request's result.
        Tools.log(TAG, "setSpeakMode?lianmaiMode=" + type);

        if (listener.isClassStarted()) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            return false;
        }

        if (listener.getRole() != 0 && listener.getRole() != 4) {
            if (ec != null) {
                ec.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return false;
        }

        String roomid = listener.getInteractBean().getRoom().getRoomId();
        String userid = listener.getInteractBean().getUserId();
        final String classtype = (type == 0 ? "2" : (type == 1 ? "1" : "3"));
        final Map<String, String> lp = new HashMap<>();
        lp.put("classtype", classtype);
        lp.put("userid", userid);
        lp.put("live_roomid", roomid);
        new ClassModeRequest(lp, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int errorCode, String error) {

            }
        });
        return true;
    }

    /**
     * 课堂动态模版在老师视频时可切换主屏
     */
    @Deprecated
    public void changeMainStreamInSigleTemplate(String userId, final CCBarLeyCallBack<Void> ec) {
        Tools.log(TAG, "changeMainStreamInSigleTemplate?followid=" + userId);

        // The call stops only when the role is not 0 and the template is not 2, so role 0 always
        // proceeds and any role proceeds under template 2.
        if (listener.getRole() != 0 && listener.getInteractBean().getTemplate() != 2) {
            return;
        }

        Map<String, String> lp = new HashMap<>();
        // A null user id is sent as an empty string.
        lp.put("is_follow", userId == null ? "" : userId);
        lp.put("userid", listener.getInteractBean().getUserId());
        lp.put("live_roomid", listener.getInteractBean().getRoom().getRoomId());
        final CCBarLeyCallBack<Void> callback = ec;
        new ClassModeRequest(lp, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object s) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * 不需要处理
     */
    public void doubleTeacherSpeakDown() {
    }

    /**
     * 3秒后执行一个空任务
     */
    public void scheduleDelay(long delay) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 3000);

    }

    /**
     * 清空所有流记录
     */
    public void clearAll() {
        // Empties the four stream collections; roomContext and pendingNotify keep their contents.
        mAllRemoteStreams.clear();
        mNotifyRemoteStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
    }

}
