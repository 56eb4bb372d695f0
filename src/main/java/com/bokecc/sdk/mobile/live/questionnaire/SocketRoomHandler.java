/*
 * Subscribes callbacks for named socket events on a LiveRoomController and turns each event's
 * first argument, usually JSON, into calls on DWLiveListener, DataListener, ChatEventListener or
 * ChatEventListener2. Most register methods reject null inputs and then call on(eventName,
 * callback); the callback parses objects[0] and hands the result to listeners. Most callbacks
 * deliver through mainHandler so listeners run on the Android main looper, but the draw,
 * animation_change, page_change and ban_chat_broadcast callbacks call their listener directly on
 * the thread that invokes the callback. The two request methods emit room_user_count and
 * room_teachers with no arguments, the same event names that the user-count and teacher listeners
 * subscribe to. Ban and unban events also write the ban flag into DWLive's shared RoomInfo before
 * notifying anyone.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;
import com.bokecc.sdk.mobile.live.room.LiveRoomController;
import com.bokecc.sdk.mobile.live.core.socket.callback.SocketEventCallback;
import com.bokecc.sdk.mobile.live.core.socket.listener.ChatEventListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.ChatEventListener2;
import com.bokecc.sdk.mobile.live.core.socket.listener.DataListener;
import com.bokecc.socket.emitter.Emitter;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocketRoomHandler {
    /**
     * Static hook passed to every PatchProxy.proxy call in the outer methods; each anonymous
     * callback and Runnable below declares its own field of the same name and passes that one
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String logTag = "SocketRoomHandler";
    /**
     * One Handler bound to the main looper and shared by every callback; posted Runnables run in
     * posting order on the UI thread, so listeners fed through it never run concurrently with each
     * other.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used both as the index of the event's first argument and as the not-banned value written to
     * RoomInfo.setIsBan; requestRoomUserCount and requestRoomTeachers also use it as the length of
     * an empty argument array.
     */
    private static final int VALUE_ZERO = 0;
    /**
     * Written to RoomInfo.setIsBan when a ban_stream event arrives, the counterpart of VALUE_ZERO
     * in the unban handler.
     */
    private static final int VALUE_ONE = 1;

    /**
     * 监听服务器发来的消息
     */
    public void registerBroadcastMsgListener(final DWLiveListener listener, final LiveRoomController socketHttpHandler) {
        // When the proxy result reports isSupported, the method returns at once and none of its
        // own body runs; every method, callback and Runnable in this class starts with the same
        // guard, each with its own numeric id.
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 728,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // 服务器发来的消息
        if (socketHttpHandler == null) {
            return;
        }
        // The payload is a JSON object whose "value" field is itself a JSON string, so it is
        // parsed twice: once for the wrapper and once for the inner message.
        socketHttpHandler.on("broadcast_msg",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 747, new Class[]{Object[].class}, void.class).isSupported) {
                                        // A null or empty first argument drops the event without
                                        // logging, so an empty broadcast never reaches the
                                        // listener.
                                        if (objects[VALUE_ZERO] != null && !objects[VALUE_ZERO].toString().isEmpty()) {
                                            String content = null;
                                            BroadCastMsg broadcastMsg = null;
                                            JSONObject json = null;
                                            // Example: {"value":"{\"content\":\"hi\"}"} parses to
                                            // text, then json is the inner object, content becomes
                                            // "hi" and BroadCastMsg is built from that same inner
                                            // object.
                                            try {
                                                JSONObject text = new JSONObject(objects[VALUE_ZERO].toString());
                                                json = new JSONObject(text.getString("value"));
                                                content = json.getString("content");
                                                broadcastMsg = new BroadCastMsg(json);
                                            } catch (JSONException e) {
                                                ELog.e(logTag, "onBroadcastMsgListener:" + e.toString());
                                            }
                                            if (listener != null && json != null) {
                                                // Final copies let the Runnable capture values that
                                                // were assigned inside the try block.
                                                final String finalContent = content;
                                                final BroadCastMsg finalBroadcastMsg = broadcastMsg;
                                                mainHandler.post(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void run(){
                                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 748, new Class[0], void.class).isSupported) {
                                                            // Both overloads are called on the main thread in
                                                            // this order, plain content text first and the
                                                            // parsed message object second.
                                                            listener.onBroadcastMsg(finalContent);
                                                            listener.onBroadcastMsg(finalBroadcastMsg);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            });
    }

    /**
     * 监听房间编辑信息变化
     */
    public void registerInformationListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 736,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // 注册编辑信息监听
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler.on("information",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 775, new Class[]{Object[].class}, void.class).isSupported) {
                                        // The payload is forwarded without parsing, and the
                                        // toString conversion runs inside run, so a null first
                                        // argument fails on the main thread rather than in this
                                        // callback.
                                        mainHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run(){
                                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], void.class).isSupported) {
                                                    listener.onInformation(objects[VALUE_ZERO].toString());
                                                }
                                            }
                                        });
                                    }
                                }
                            });
    }

    /**
     * 监听服务器推送通知信息
     */
    public void registerNotificationListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 737,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Both arguments are required; with either null the notification event is never
        // subscribed.
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler.on("notification",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 749, new Class[]{Object[].class}, void.class).isSupported) {
                                        mainHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run(){
                                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 750, new Class[0], void.class).isSupported) {
                                                    // The first argument is cast to String inside run,
                                                    // so the payload must already be a String object;
                                                    // any other type fails on the main thread when the
                                                    // Runnable executes.
                                                    listener.onNotification((String) objects[VALUE_ZERO]);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
    }

    /**
     * 监听房间人数变动数据
     */
    public void registerUserCountListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 734,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Both arguments are required; with either null the user-count event is never subscribed.
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        // 注册房间人数监听
        socketHttpHandler.on("room_user_count",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 771, new Class[]{Object[].class}, void.class).isSupported) {
                                        // Starts at 0 so a bad payload still yields a count: "128"
                                        // parses to 128, while "abc" or a JSON number string like
                                        // "12.5" throws, is logged, and 0 is delivered instead.
                                        int count = VALUE_ZERO;
                                        try {
                                            count = Integer.parseInt(objects[VALUE_ZERO].toString());
                                        } catch (Exception e) {
                                            Log.e(logTag, e.getMessage());
                                        }
                                        // A final copy is needed because count may be reassigned
                                        // inside the try before the Runnable captures it.
                                        final int finalCount = count;
                                        mainHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run(){
                                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 772, new Class[0], void.class).isSupported) {
                                                    listener.onUserCountMessage(finalCount);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
    }

    /**
     * 监听直播流变更
     */
    public void registerSwitchSourceListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHelper}, this, changeQuickRedirect, false, 740,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Both arguments are required; with either null the stream-switch event is never
        // subscribed.
        if (listener == null || socketHttpHelper == null) {
            return;
        }
        // 注册直播流监听
        socketHttpHelper.on("switch_source",
                           new SocketEventCallback() {
                               public static ChangeQuickRedirect changeQuickRedirect;

                               @Override
                               public void call(Object... objects){
                                   if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 755, new Class[]{Object[].class}, void.class).isSupported) {
                                       mainHandler.post(new Runnable() {
                                           public static ChangeQuickRedirect changeQuickRedirect;

                                           @Override
                                           public void run(){
                                               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], void.class).isSupported) {
                                                   // The payload is cast to String on the main thread
                                                   // and passed on unparsed, so the listener receives
                                                   // the raw source text.
                                                   listener.onSwitchSource((String) objects[VALUE_ZERO]);
                                               }
                                           }
                                       });
                                   }
                               }
                           });
    }

    /**
     * 监听房间老师人数变动数据
     */
    public void registerRoomTeacherCountListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 735,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // 注册房间老师监听
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler
            .on("room_teachers",
               new SocketEventCallback() {
                   public static ChangeQuickRedirect changeQuickRedirect;

                   @Override
                   public void call(Object... objects){
                       if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 773, new Class[]{Object[].class}, void.class).isSupported) {
                           // Parsing and posting share one try block, so any failure such as
                           // non-JSON input or a teacher without "id" or "name" logs and posts
                           // nothing; the listener never receives a partly filled list.
                           try {
                               // A new list is built for each event, so each delivery hands the
                               // listener its own list object.
                               LinkedList<TeacherInfo> teachers = new LinkedList<>();
                               String json = objects[VALUE_ZERO].toString();
                               JSONObject jo = new JSONObject(json);
                               // A payload without a "teachers" key still posts, delivering an
                               // empty list. Example: {"teachers":[{"id":"t1","name":"A"}]} yields
                               // one TeacherInfo with id "t1" and name "A".
                               if (jo.has("teachers")) {
                                   JSONArray array = jo.getJSONArray("teachers");
                                   for (int i = 0; i < array.length(); i++) {
                                       TeacherInfo teacherInfo = new TeacherInfo();
                                       JSONObject teacher = array.getJSONObject(i);
                                       teacherInfo.setId(teacher.getString("id"));
                                       teacherInfo.setName(teacher.getString("name"));
                                       teacherInfo.setRole("role");
                                       teachers.add(teacherInfo);
                                   }
                               }
                               mainHandler.post(new Runnable() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void run(){
                                       if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], void.class).isSupported) {
                                           listener.onOnlineTeachers(teachers);
                                       }
                                   }
                               });
                           } catch (Exception e) {
                               Log.e(logTag, "registerRoomTeacherCountListener:" + e.getMessage());
                           }
                       }
                   }
               });
    }

    /**
     * 监听广播消息的操作
     */
    public void registerBroadcastActionListener(final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHandler}, this, changeQuickRedirect, false, 729,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // 服务器发来的消息
        if (socketHttpHandler == null) {
            return;
        }
        socketHttpHandler
            .on("broadcast_action",
               new SocketEventCallback() {
                   public static ChangeQuickRedirect changeQuickRedirect;

                   @Override
                   public void call(Object... objects){
                       if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 764, new Class[]{Object[].class}, void.class).isSupported) {
                           // A null or empty first argument drops the event without logging.
                           if (objects[VALUE_ZERO] != null && !objects[VALUE_ZERO].toString().isEmpty()) {
                               try {
                                   // Unlike broadcast_msg, the whole first argument is the action
                                   // object, with no nested "value" string to unwrap.
                                   JSONObject json = new JSONObject(objects[VALUE_ZERO].toString());
                                   final BroadCastAction broadcastAction = new BroadCastAction(json);
                                   if (listener != null) {
                                       mainHandler.post(new Runnable() {
                                           public static ChangeQuickRedirect changeQuickRedirect;

                                           @Override
                                           public void run(){
                                               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 765, new Class[0], void.class).isSupported) {
                                                   listener.onBroadcastMsgAction(broadcastAction);
                                               }
                                           }
                                       });
                                   }
                               } catch (JSONException e) {
                                   ELog.e(logTag, "registBroadcastMsgActionListener:" + e.toString());
                               }
                           }
                       }
                   }
               });
    }

    /**
     * 监听流解禁
     */
    public void registerUnbanStreamListener(final ChatEventListener chatEventListener,
            final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{chatEventListener, listener, socketHttpHandler}, this, changeQuickRedirect,
                false, 739, new Class[]{ChatEventListener.class, DWLiveListener.class, LiveRoomController.class},
                void.class).isSupported) {
            return;
        }
        // chatEventListener may be null; it is checked inside run, while the DWLiveListener and
        // controller are required up front.
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler.on("unban_stream", // 流解禁
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 753, new Class[]{Object[].class}, void.class).isSupported) {
                                        // The payload is ignored; the shared RoomInfo is set to
                                        // not banned on the callback thread before posting, so it
                                        // already reads 0 by the time the listeners run.
                                        RoomInfo roomInfo = DWLive.getInstance().getRoomInfo();
                                        if (roomInfo != null) {
                                            roomInfo.setIsBan(VALUE_ZERO);
                                        }
                                        mainHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run(){
                                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 754, new Class[0], void.class).isSupported) {
                                                    // The DWLiveListener is told first, then the chat
                                                    // listener receives false to mark the stream as
                                                    // allowed again.
                                                    listener.onUnbanStream();
                                                    if (chatEventListener != null) {
                                                        chatEventListener.onStreamBanChanged(false);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
    }

    /**
     * 监听白板数据
     */
    public void registerDrawListener(final LiveRoomController socketHttpHandler,
            TemplateInfo templateInfo,
            final DataListener listener) {
        if (PatchProxy.proxy(new Object[]{socketHttpHandler, templateInfo, listener}, this, changeQuickRedirect,
                false, 730, new Class[]{LiveRoomController.class, TemplateInfo.class, DataListener.class},
                void.class).isSupported) {
            return;
        }
        // All three arguments are required; with any of them null the draw event is never
        // subscribed.
        if (socketHttpHandler == null || templateInfo == null || listener == null) {
            return;
        }

        // The template is checked once, at registration; a template without a document never
        // subscribes, and the check is not repeated for each event.
        if (!templateInfo.hasDoc()) {
            return;
        }
        socketHttpHandler.on("draw",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 766, new Class[]{Object[].class}, void.class).isSupported) {
                                        // String.valueOf turns a null argument into the text
                                        // "null" instead of throwing, and the result goes straight
                                        // to the listener without going through mainHandler.
                                        String doc = String.valueOf(objects[VALUE_ZERO]);
                                        listener.onDraw(doc);
                                    }
                                }
                            });
    }

    /**
     * 监听动画移动信息
     */
    public void registerAnimationChangeListener(final LiveRoomController socketHttpHandler,
            TemplateInfo templateInfo,
            final DataListener listener) {
        if (PatchProxy.proxy(new Object[]{socketHttpHandler, templateInfo, listener}, this, changeQuickRedirect,
                false, 732, new Class[]{LiveRoomController.class, TemplateInfo.class, DataListener.class},
                void.class).isSupported) {
            return;
        }
        // All three arguments are required; with any of them null the animation event is never
        // subscribed.
        if (socketHttpHandler == null || templateInfo == null
            || listener == null) {
            return;
        }
        // As with draw, the document check happens once here and decides whether the event is
        // subscribed at all.
        if (!templateInfo.hasDoc()) {
            return;
        }
        socketHttpHandler
            .on("animation_change",
               new SocketEventCallback() {
                   public static ChangeQuickRedirect changeQuickRedirect;

                   @Override
                   public void call(Object... objects){
                       if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 768, new Class[]{Object[].class}, void.class).isSupported) {
                           // Unlike the draw handler, a null payload is dropped instead of being
                           // passed on as "null".
                           if (objects[VALUE_ZERO] == null) {
                               return;
                           }
                           String animation = objects[VALUE_ZERO].toString();
                           // Called directly on the callback's thread, not through mainHandler, so
                           // the DataListener must handle off-main-thread calls.
                           listener.onAnimationChange(animation);
                       }
                   }
               });
    }

    /**
     * 监听翻页数据信息
     */
    public void registerPageChangeListener(final LiveRoomController socketHttpHandler,
            TemplateInfo templateInfo,
            final DataListener listener,
            final boolean isFirstPage) {
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false, to fit the Object
        // array handed to the proxy.
        if (PatchProxy.proxy(new Object[]{socketHttpHandler, templateInfo, listener,
                new Byte(isFirstPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 731,
                new Class[]{LiveRoomController.class, TemplateInfo.class, DataListener.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // All three arguments are required; with any of them null the page event is never
        // subscribed.
        if (socketHttpHandler == null || templateInfo == null
            || listener == null) {
            return;
        }

        // As with draw, the document check happens once here and decides whether the event is
        // subscribed at all.
        if (!templateInfo.hasDoc()) {
            return;
        }
        socketHttpHandler.on("page_change",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 767, new Class[]{Object[].class}, void.class).isSupported) {
                                        PageInfo pageInfo = null;
                                        try {
                                            String data = objects[VALUE_ZERO].toString();
                                            // isFirstPage is fixed when the method registers, so
                                            // every page_change event for this subscription is
                                            // built with the same flag; the raw payload is also
                                            // kept on the PageInfo through setJsonString.
                                            pageInfo = new PageInfo(data, isFirstPage);
                                            pageInfo.setJsonString(data);
                                        } catch (Exception e) {
                                            ELog.e(logTag, "registPageChangeListener" + e.getMessage());
                                        }

                                        if (pageInfo != null && listener != null) {
                                            // Delivered directly on the callback's thread, not
                                            // through mainHandler.
                                            listener.onPageChange(pageInfo);
                                        }
                                    }
                                }
                            });
    }

    /**
     * 监听踢人操作
     */
    public void registerKickOutListener(final ChatEventListener chatEventListener,
            final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{chatEventListener, listener, socketHttpHandler}, this, changeQuickRedirect,
                false, 741, new Class[]{ChatEventListener.class, DWLiveListener.class, LiveRoomController.class},
                void.class).isSupported) {
            return;
        }
        // All three arguments are required, because the callback calls chatEventListener without
        // its own null check.
        if (chatEventListener == null || listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler.on("kick_out",
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 757, new Class[]{Object[].class}, void.class).isSupported) {
                                        try {
                                            // Example: {"kick_out_type":"10"} gives onKickOut(10).
                                            // A missing key fails here and is logged, but the
                                            // integer parse runs later inside run, outside this
                                            // try, so a non-numeric type fails on the main thread.
                                            JSONObject json = new JSONObject(objects[VALUE_ZERO].toString());
                                            final String kickOutType = json.getString("kick_out_type");
                                            mainHandler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run(){
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], void.class).isSupported) {
                                                        chatEventListener.onKickOut(Integer.parseInt(kickOutType));
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            ELog.e(logTag, String.format("onKickOutListener:%s", e.toString()));
                                        }
                                    }
                                }
                            });
    }

    /**
     * 监听设置广播
     */
    public void registerRoomSettingListener(final ChatEventListener chatEventListener,
            final ChatEventListener2 chatEventListener2,
            final DWLiveListener listener,
            final LiveRoomController socketHttpHandler) {
        if (PatchProxy.proxy(new Object[]{chatEventListener, chatEventListener2, listener, socketHttpHandler}, this,
                changeQuickRedirect, false, 733,
                new Class[]{ChatEventListener.class, ChatEventListener2.class, DWLiveListener.class,
                LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Only the DWLiveListener and controller are checked here; chatEventListener is
        // null-checked inside run before the ban notice.
        if (listener == null || socketHttpHandler == null) {
            return;
        }
        socketHttpHandler
            .on("room_setting",
               new SocketEventCallback() {
                   public static ChangeQuickRedirect changeQuickRedirect;

                   @Override
                   public void call(Object... objects){
                       if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 769, new Class[]{Object[].class}, void.class).isSupported) {
                           // A null payload is dropped before any parsing.
                           if (objects[VALUE_ZERO] == null) {
                               return;
                           }
                           // These finals are assigned inside the try; every failure path returns,
                           // so they are always assigned before the Runnable captures them.
                           final SettingInfo settingInfo;
                           final boolean switchVideoDoc;
                           boolean allowSpeak;
                           final int providerCode;
                           final boolean banned;
                           final String reason;
                           try {
                               JSONObject settingJson = new JSONObject(objects[VALUE_ZERO].toString());
                               settingInfo = new SettingInfo();
                               // Each of these four settings is copied only when its key is
                               // present; absent keys leave the new SettingInfo at its defaults.
                               if (settingJson.has("source_type")) {
                                   settingInfo.setSource_type(settingJson.getString("source_type"));
                               }
                               if (settingJson.has("allow_chat")) {
                                   settingInfo.setAllow_chat(settingJson.getBoolean("allow_chat"));
                               }
                               if (settingJson.has("allow_question")) {
                                   settingInfo.setAllow_question(settingJson.getBoolean("allow_question"));
                               }
                               if (settingJson.has("room_base_user_count")) {
                                   settingInfo.setRoom_base_user_count(settingJson.getString("room_base_user_count"));
                               }
                               // ban_reason is read only when is_ban is true. Example:
                               // {"is_ban":true,"ban_reason":"x"} gives reason "x"; is_ban false
                               // or absent gives "". If is_ban is true but ban_reason is missing,
                               // getString throws and the whole event is dropped.
                               reason = settingJson
                                 .has("is_ban") ? (settingJson.getBoolean("is_ban") ? settingJson.getString("ban_reason")
                                                                                   : "") : "";
                               // Reads is_ban a second time; a missing key counts as not banned.
                               banned = settingJson.has("is_ban") ? settingJson.getBoolean("is_ban")
                                                                 : false;
                               // Without allow_speak_interaction the whole event is dropped,
                               // including the settings and ban state already parsed above, so
                               // nothing is posted.
                               if (!settingJson.has("allow_speak_interaction")) {
                                   return;
                               }
                               // 模板类型为 4、5 时默认不以视频为主
                               switchVideoDoc = settingJson.has("layout_video_main") ?
                                                "true".equalsIgnoreCase(settingJson.getString("layout_video_main")) : (
                                 DWLive.getInstance().getTemplateInfo() != null
                                   && !DWLive.getInstance().getTemplateInfo().getType().equals("4")
                                   && !DWLive.getInstance().getTemplateInfo().getType().equals("5"));
                               // This value decides the speak setting unless it is false and a
                               // third-party object is present.
                               allowSpeak = settingJson.getBoolean("allow_speak_interaction");
                               // Example:
                               // {"allow_speak_interaction":false,"allow_speak_third_party":{"provider":"agora","status":"true"}}
                               // gives provider code 1 and allowSpeak true. If
                               // allow_speak_interaction is true, or the third-party object is
                               // absent, the code is 0 and allowSpeak keeps its value.
                               if (allowSpeak || !settingJson.has("allow_speak_third_party")) {
                                   providerCode = 0;
                               } else {
                                   JSONObject thirdPartyJson = settingJson.getJSONObject("allow_speak_third_party");
                                   if ("agora".equals(thirdPartyJson.getString("provider"))) {
                                       providerCode = 1;
                                   } else {
                                       providerCode = 0;
                                   }
                                   // Unlike layout_video_main, this comparison is case-sensitive,
                                   // so "TRUE" counts as false.
                                   allowSpeak = "true".equals(thirdPartyJson.getString("status"));
                               }
                           } catch (JSONException e) {
                               // Any JSONException in the steps above, such as a key of the wrong
                               // type, is logged and ends the event with nothing posted.
                               Log.e(logTag, String.format("onRoomSetting:%s", e.toString()));
                               return;
                           }
                           // A final copy is needed because allowSpeak can be reassigned in the
                           // third-party branch.
                           final boolean finalAllowSpeak = allowSpeak;
                           mainHandler.post(new Runnable() {
                               public static ChangeQuickRedirect changeQuickRedirect;

                               @Override
                               public void run(){
                                   if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], void.class).isSupported) {
                                       // Listeners are told in a fixed order: settings, video/doc
                                       // layout, speak permission with provider code, then the ban
                                       // notice only when banned; this handler never sends an
                                       // unban notice.
                                       listener.onRoomSettingInfo(settingInfo);
                                       listener.onSwitchVideoDoc(switchVideoDoc);
                                       chatEventListener2.onSpeakSettingChanged(finalAllowSpeak, providerCode);
                                       if (banned) {
                                           listener.onBanStream(reason);
                                           if (chatEventListener != null) {
                                               chatEventListener.onStreamBanChanged(true);
                                           }
                                       }
                                   }
                               }
                           });
                       }
                   }
               });
    }

    /**
     * 查询房间人数
     */
    public void requestRoomUserCount(final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{socketHttpHelper}, this, changeQuickRedirect, false, 743,
                new Class[]{LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Sends the event with an empty argument array; it uses the same event name that
        // registerUserCountListener subscribes to.
        socketHttpHelper.emit("room_user_count", new Object[VALUE_ZERO]);
    }

    /**
     * 监听流禁播
     */
    public void registerBanStreamListener(final ChatEventListener chatEventListener,
            final DWLiveListener listener,
            final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{chatEventListener, listener, socketHttpHelper}, this, changeQuickRedirect,
                false, 738, new Class[]{ChatEventListener.class, DWLiveListener.class, LiveRoomController.class},
                void.class).isSupported) {
            return;
        }
        // chatEventListener may be null; it is checked inside run, while the DWLiveListener and
        // controller are required.
        if (listener == null || socketHttpHelper == null) {
            return;
        }
        socketHttpHelper.on("ban_stream", // 流禁播
                            new SocketEventCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object... objects){
                                    if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 751, new Class[]{Object[].class}, void.class).isSupported) {
                                        try {
                                            // The shared RoomInfo is marked banned before the
                                            // payload is parsed, so a malformed payload still
                                            // leaves the flag at 1 while nothing is posted.
                                            RoomInfo roomInfo = DWLive.getInstance().getRoomInfo();
                                            if (roomInfo != null) {
                                                roomInfo.setIsBan(VALUE_ONE);
                                            }
                                            JSONObject json = new JSONObject(objects[VALUE_ZERO].toString());
                                            // Example: {"reason":"violation"} leads to
                                            // onBanStream("violation") followed by
                                            // onStreamBanChanged(true); a missing "reason" key is
                                            // logged and nothing is posted.
                                            final String reason = json.getString("reason");
                                            mainHandler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run(){
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], void.class).isSupported) {
                                                        listener.onBanStream(reason);
                                                        if (chatEventListener != null) {
                                                            chatEventListener.onStreamBanChanged(true);
                                                        }
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            ELog.e(logTag, String.format("onBanStreamListener:%s", e.toString()));
                                        }
                                    }
                                }
                            });
    }

    /**
     * 监听用户禁言广播
     */
    public void registerBanChatBroadcastListener(final ChatEventListener2 chatEventListener2,
            final DWLiveListener listener,
            final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{chatEventListener2, listener, socketHttpHelper}, this, changeQuickRedirect,
                false, 742, new Class[]{ChatEventListener2.class, DWLiveListener.class, LiveRoomController.class},
                void.class).isSupported) {
            return;
        }
        // Registers a plain Emitter.Listener, not a SocketEventCallback, and none of the arguments
        // are null-checked before registration.
        socketHttpHelper.on("ban_chat_broadcast", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects){
                if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 759, new Class[]{Object[].class}, void.class).isSupported) {
                    BanChatBroadcast banChatBroadcast = null;
                    // Each user field is copied only when its key is present; a parse failure
                    // leaves banChatBroadcast null, so nothing is delivered.
                    try {
                        JSONObject infoJson = new JSONObject(objects[VALUE_ZERO].toString());
                        banChatBroadcast = new BanChatBroadcast();
                        if (infoJson.has("userId")) {
                            banChatBroadcast.setUserId(infoJson.getString("userId"));
                        }
                        if (infoJson.has("userName")) {
                            banChatBroadcast.setUserName(infoJson.getString("userName"));
                        }
                        if (infoJson.has("userRole")) {
                            banChatBroadcast.setUserRole(infoJson.getString("userRole"));
                        }
                        if (infoJson.has("userAvatar")) {
                            banChatBroadcast.setUserAvatar(infoJson.getString("userAvatar"));
                        }
                        if (infoJson.has("groupId")) {
                            banChatBroadcast.setGroupId(infoJson.getString("groupId"));
                        }
                    } catch (Exception e) {
                        ELog.e(logTag, String.format("onKickOutListener:%s", e.toString()));
                    }
                    // Delivered synchronously on the callback's thread, not through mainHandler,
                    // and only when a DWLiveListener was supplied.
                    if (listener != null && banChatBroadcast != null) {
                        chatEventListener2.onBanChatBroadcast(banChatBroadcast);
                    }
                }
            }
        });
    }

    /**
     * 查询老师
     */
    public void requestRoomTeachers(final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{socketHttpHelper}, this, changeQuickRedirect, false, 744,
                new Class[]{LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        // Sends the event with an empty argument array; it uses the same event name that
        // registerRoomTeacherCountListener subscribes to.
        socketHttpHelper.emit("room_teachers", new Object[VALUE_ZERO]);
    }

    /**
     * 监听用户入场提醒
     */
    public void registerInRemindListener(final DWLiveListener listener, final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHelper}, this, changeQuickRedirect, false, 745,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        socketHttpHelper.on("in_remind", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects){
                if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 760, new Class[]{Object[].class}, void.class).isSupported) {
                    // The toString call is outside the try, so a null first argument fails before
                    // any parsing or logging.
                    String userJson = objects[VALUE_ZERO].toString();
                    try {
                        JSONObject infoJson = new JSONObject(userJson);
                        // A null result from getUserRemindAction skips delivery without logging.
                        final UserRedminAction userRedminAction = UserRedminAction.getUserRemindAction(infoJson);
                        if (listener != null && userRedminAction != null) {
                            // Entry and exit events both go to HDUserRemindWithAction, so this
                            // type, set on the callback thread before posting, is the only way the
                            // listener tells them apart.
                            userRedminAction.setType(UserRedminAction.ActionType.HDUSER_IN_REMIND);
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run(){
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], void.class).isSupported) {
                                        listener.HDUserRemindWithAction(userRedminAction);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        ELog.e(logTag, String.format("onUserInRemindListener:%s", e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 监听用户离场提醒
     */
    public void registerOutRemindListener(final DWLiveListener listener, final LiveRoomController socketHttpHelper) {
        if (PatchProxy.proxy(new Object[]{listener, socketHttpHelper}, this, changeQuickRedirect, false, 746,
                new Class[]{DWLiveListener.class, LiveRoomController.class}, void.class).isSupported) {
            return;
        }
        socketHttpHelper.on("out_remind", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects){
                if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 762, new Class[]{Object[].class}, void.class).isSupported) {
                    String userJson = objects[VALUE_ZERO].toString();
                    try {
                        JSONObject infoJson = new JSONObject(userJson);
                        // A null result from getUserRemindAction skips delivery without logging.
                        final UserRedminAction userRedminAction = UserRedminAction.getUserRemindAction(infoJson);
                        if (listener != null && userRedminAction != null) {
                            // Marks the action as an exit notice before posting; the rest of this
                            // handler matches in_remind.
                            userRedminAction.setType(UserRedminAction.ActionType.HDUSER_OUT_REMIND);
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run(){
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 763, new Class[0], void.class).isSupported) {
                                        listener.HDUserRemindWithAction(userRedminAction);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        ELog.e(logTag, String.format("onKickOutListener:%s", e.toString()));
                    }
                }
            }
        });
    }
}
