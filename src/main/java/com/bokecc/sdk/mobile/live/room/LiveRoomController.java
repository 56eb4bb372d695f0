/*
 * Bridges one live-room socket connection to the app's listeners. connect stores the room, viewer
 * and template data and opens the socket. The overriding registerEvents then, while the active
 * flag is set, binds ten room events to parsing callbacks and has initModules build the feature
 * modules that register their own handlers. Socket state changes go to connectionListener, and
 * parsed room events (stream start and end, announcements, nickname changes, punch actions) go to
 * chatEventListener. The public forwarding methods hand calls to the matching module and do
 * nothing until it exists, and most methods first offer their call to PatchProxy and skip their
 * own body when it reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.room;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.core.data.parser.StreamInfoParser;
import com.bokecc.sdk.mobile.live.core.room.base.BaseLiveController;
import com.bokecc.sdk.mobile.live.core.room.base.SocketEventCallback;
import com.bokecc.sdk.mobile.live.core.room.listener.ChatEventListener;
import com.bokecc.sdk.mobile.live.core.room.listener.ConnectionListener;
import com.bokecc.sdk.mobile.live.core.room.listener.DataListener;
import com.bokecc.sdk.mobile.live.core.room.listener.LifecycleListener;
import com.bokecc.sdk.mobile.live.questionnaire.ExtraModule;
import com.bokecc.sdk.mobile.live.questionnaire.MessageModule;
import com.bokecc.sdk.mobile.live.questionnaire.PracticeSocketHandler;
import com.bokecc.sdk.mobile.live.questionnaire.QaSocketHandler;
import com.bokecc.sdk.mobile.live.questionnaire.QuestionnaireDispatcher;
import com.bokecc.sdk.mobile.live.questionnaire.SocketRoomHandler;
import com.bokecc.sdk.mobile.live.questionnaire.TemplateModule;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.socket.SocketQuestionnaireHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is handed out by getInstance. Its state lives from a connect call until
 * release or the next connect. Values set through connect and the set...Listener methods are read
 * later, when registerEvents builds the modules, so the order of those calls matters.
 */
public class LiveRoomController extends BaseLiveController {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; the anonymous callbacks and
     * Holder each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /************************************************消息处理**************************************************/
    private SocketRoomHandler mainModule;
    /**
     * This and the neighbouring module fields stay null until initModules creates all seven
     * together. That is why each forwarding method below checks its module for null before
     * delegating.
     */
    private TemplateModule templateModule;
    private QuestionnaireDispatcher questionnaireModule;
    private MessageModule messageModule;
    private PracticeSocketHandler viewerModule;
    private QaSocketHandler questionModule;
    private ExtraModule extraModule;
    /************************************************接口监听**************************************************/
    private DWLiveListener liveListener;
    /**
     * Set only through the setters below. Each call site skips a null listener instead of failing,
     * so events that arrive before a listener is set are simply lost.
     */
    private ConnectionListener connectionListener;
    private ChatEventListener chatEventListener;
    private LifecycleListener lifecycleListener;
    /**
     * If this is null when initModules runs, the draw, page change and animation handlers are
     * never registered on mainModule. Setting it after that point does not add them.
     */
    private DataListener dataListener;
    /**
     * Stored by connect and passed on to the page change and questionnaire registrations in
     * initModules.
     */
    private boolean playbackMode;
    /************************************************房间数据**************************************************/
    private TemplateInfo templateInfo;
    /**
     * Set by connect and read by initModules; roomInfo also decides whether the private chat
     * handler is registered.
     */
    private Viewer viewer;
    private RoomInfo roomInfo;
    /**
     * Stored by connect on every call, even when the socket is already connected and nothing else
     * happens.
     */
    private String accountId, roomNumber, accessToken;
    private int sessionType;

    /**
     * Log tag, the simple class name.
     */
    private final String tag = LiveRoomController.class.getSimpleName();
    /**
     * True after connect and false after reconnect. registerEvents binds callbacks and builds
     * modules only while it is true, so a reconnect neither binds them again nor rebuilds the
     * modules.
     */
    private boolean active = true;
    /**
     * Receipt counts keyed by emit id. Only ids listed by the latest configuration event are
     * tracked; each starts at 0 and increaseCount adds one per matching event.
     */
    private HashMap<String, Integer> receivingCounts = new HashMap<>();

    /**
     * Returns the proxy's result when the proxy reports the call as supported, otherwise the
     * single instance held by Holder.
     */
    public static LiveRoomController getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 528, new Class[]{}, LiveRoomController.class);
        if (proxyResult.isSupported) {
            return (LiveRoomController) proxyResult.result;
        }
        return Holder.INSTANCE;
    }

    /**
     * This and the other socket state callbacks below forward to connectionListener when one is
     * set. The proxy check comes first, so a call the proxy handles skips forwarding as well.
     */
    @Override
    public void onConnectTimeout() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 532, new Class[]{}, Void.TYPE).isSupported || connectionListener == null)
            return;
        connectionListener.onConnectTimeout();
    }

    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 531, new Class[]{}, Void.TYPE).isSupported || connectionListener == null)
            return;
        connectionListener.onConnect();
    }

    @Override
    public void onDisconnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 533, new Class[]{}, Void.TYPE).isSupported || connectionListener == null)
            return;
        connectionListener.onDisconnect();
    }

    /**
     * The connecting, error, ping, reconnect error and connect error states are not passed on to
     * any listener.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPing() {

    }

    @Override
    public void onReconnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 535, new Class[]{}, Void.TYPE).isSupported || connectionListener == null)
            return;
        connectionListener.onReconnect();
    }

    @Override
    public void onReconnectError() {

    }

    @Override
    public void onReconnectFailed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 536, new Class[]{}, Void.TYPE).isSupported || connectionListener == null) {
            return;
        }
        connectionListener.onReconnectFailed();
    }

    /**
     * Every received event id goes through increaseCount, which drops ids the configuration event
     * did not list.
     */
    @Override
    public void onEventReceived(String emitId) {
        if (PatchProxy.proxy(new Object[]{emitId}, this, changeQuickRedirect, false, 554, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        increaseCount(emitId);
    }

    @Override
    public void onReconnecting() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 534, new Class[]{}, Void.TYPE).isSupported || connectionListener == null)
            return;
        connectionListener.onReconnecting();
    }

    @Override
    public void onConnectError() {

    }

    /**
     * The setters must run before registerEvents first calls initModules, because the modules
     * receive the listener values current at that moment. A listener set later is still seen by
     * the callbacks in this class, since they read the field each time they fire.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setChatEventListener(ChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Example: after a configuration listing "x" and "y" the map is {x=0, y=0}. Two events "x"
     * make x=2, while an event "z" fails containsKey and is dropped, so untracked ids never enter
     * the map and get never returns null here.
     */
    private void increaseCount(String emitId) {
        if (PatchProxy.proxy(new Object[]{emitId}, this, changeQuickRedirect, false, 556, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (receivingCounts.containsKey(emitId)) {
            int origin = receivingCounts.get(emitId);
            receivingCounts.put(emitId, origin + 1);
        }
    }

    /**
     * Sets each entry to 0 and then empties the map, so afterwards nothing is tracked.
     * increaseCount then drops every event until the next configuration event seeds the ids again.
     * connect calls this before opening a new socket, and reconnect calls it every time.
     */
    public void resetReceivingCounts() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 555, new Class[]{}, Void.TYPE).isSupported)
            return;
        for (Map.Entry<String, Integer> entry : receivingCounts.entrySet()) {
            entry.setValue(0);
        }
        receivingCounts.clear();
    }

    /**
     * Returns the live map itself, not a snapshot. The caller sees later updates, and any change
     * it makes alters the counts increaseCount works on.
     */
    public HashMap<String, Integer> getReceivingCounts() {
        return receivingCounts;
    }

    /**
     * Creates all seven modules, then has each register its socket handlers, passing this
     * controller plus the listeners and room data held right now. It runs only from registerEvents
     * while active is true; each run replaces the module objects with new ones.
     */
    private void initModules() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 538, new Class[]{}, Void.TYPE).isSupported)
            return;
        templateModule = new TemplateModule();
        messageModule = new MessageModule();
        questionModule = new QaSocketHandler();
        questionnaireModule = new QuestionnaireDispatcher();
        viewerModule = new PracticeSocketHandler();
        mainModule = new SocketRoomHandler();
        extraModule = new ExtraModule();
        // mainModule handlers that only need liveListener get it together with this controller.
        // The ban, unban, kick-out and room-setting handlers also get chatEventListener.
        mainModule.registerUserCountListener(liveListener, this);
        mainModule.registerRoomTeacherCountListener(liveListener, this);
        mainModule.registerInformationListener(liveListener, this);
        mainModule.registerNotificationListener(liveListener, this);
        mainModule.registerBanStreamListener(chatEventListener, liveListener, this);
        mainModule.registerUnbanStreamListener(chatEventListener, liveListener, this);
        // Draw, page change and animation handlers need both templateInfo and dataListener. Page
        // change is the only one of the three that also receives playbackMode.
        if (dataListener != null) {
            mainModule.registerDrawListener(this, templateInfo, dataListener);
            mainModule.registerPageChangeListener(this, templateInfo, dataListener, playbackMode);
            mainModule.registerAnimationChangeListener(this, templateInfo, dataListener);
        }
        mainModule.registerKickOutListener(chatEventListener, liveListener, this);
        mainModule.registerBroadcastMsgListener(liveListener, this);
        mainModule.registerBroadcastActionListener(liveListener, this);
        mainModule.registerSwitchSourceListener(liveListener, this);
        // Room settings and chat-ban broadcasts also receive lifecycleListener, so it must be set
        // before this point for them to reach it.
        mainModule.registerRoomSettingListener(chatEventListener, lifecycleListener, liveListener, this);
        mainModule.registerBanChatBroadcastListener(lifecycleListener, liveListener, this);
        mainModule.registerInRemindListener(liveListener, this);
        mainModule.registerOutRemindListener(liveListener, this);
        // The question handlers receive the templateInfo stored by connect; the answer handler
        // also receives the stored viewer.
        questionModule.listenQuestion(liveListener, this, templateInfo);
        questionModule.listenPublishQuestion(liveListener, this, templateInfo);
        questionModule.listenAnswer(liveListener, this, templateInfo, viewer);
        // Chat handlers: every one except the ban handler also receives templateInfo.
        templateModule.registerChatMessageListener(liveListener, this, templateInfo);
        templateModule.registerChatLogListener(liveListener, this, templateInfo);
        templateModule.registerBanChatListener(liveListener, this);
        templateModule.registerUnbanChatListener(liveListener, this, templateInfo);
        templateModule.registerChatStatusListener(liveListener, this, templateInfo);
        templateModule.registerChatDeleteListener(liveListener, this, templateInfo);
        templateModule.registerChatImageListener(liveListener, this, templateInfo);
        templateModule.registerCustomMessageListener(liveListener, this, templateInfo);
        // Private chat is registered only when roomInfo exists and its private chat flag is
        // exactly the string "1". Any other value, or a null roomInfo, leaves it unregistered and
        // logs it as closed.
        if (roomInfo != null && roomInfo.getPrivateChat().equals("1")) {
            templateModule.registerPrivateChatListener(liveListener, this, templateInfo);
            ELog.i(tag, "private chat is open");
        } else {
            ELog.i(tag, "private chat is close");
        }
        // Message handlers: only the viewer message registration receives the stored viewer.
        messageModule.registerMessageListener(liveListener, this);
        messageModule.registerMessageResultListener(liveListener, this);
        messageModule.registerMessageStopListener(liveListener, this);
        messageModule.registerNoticeListener(liveListener, this);
        messageModule.registerNoticeStopListener(liveListener, this);
        messageModule.registerRemindListener(liveListener, this);
        messageModule.registerViewerMessageListener(liveListener, this, viewer);
        messageModule.registerMessageCancelListener(liveListener, this);
        messageModule.registerMessageUpdateListener(liveListener, this);
        messageModule.registerCustomEventListener(liveListener, this);
        messageModule.registerSystemEventListener(liveListener, this);
        // Three questionnaire registrations receive playbackMode and viewer; the stop handler
        // receives neither.
        questionnaireModule.registerQuestionnaireListener(liveListener, this, playbackMode, viewer);
        questionnaireModule.registerQuestionnaireStopListener(liveListener, this);
        questionnaireModule.registerExternalQuestionnaireListener(liveListener, this, playbackMode, viewer);
        questionnaireModule.registerQuestionnaireResultListener(liveListener, this, playbackMode, viewer);
        // Practice handlers: only the publish registration takes the viewer.
        viewerModule.registerPracticePublishListener(liveListener, this, viewer);
        viewerModule.registerPracticeStopListener(liveListener, this);
        viewerModule.registerPracticeCloseListener(liveListener, this);
        extraModule.registerExtraDataListener(liveListener, this);
        extraModule.registerExtraCommandListener(liveListener, this);
    }

    /**
     * Does nothing until initModules has created mainModule; otherwise it passes this controller
     * to requestRoomTeachers.
     */
    public void startModules() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 553, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mainModule != null) mainModule.requestRoomTeachers(this);
    }

    /**
     * Like startModules, a no-op before initModules. It only calls requestRoomUserCount and tears
     * nothing down.
     */
    public void stopModules() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 552, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mainModule != null) mainModule.requestRoomUserCount(this);
    }

    /**
     * Bound to "authorized" by registerEvents. It ignores the event arguments and only notifies
     * chatEventListener.
     */
    private final SocketEventCallback authorizedCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 557, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (chatEventListener != null) {
                chatEventListener.onAuthorized();
            }
        }
    };

    /**
     * Bound to "hd-live-start". The first argument must be a String holding the stream JSON. An
     * empty string, or JSON that fails to parse, still notifies the listener, but with a null
     * StreamInfoParser, so listeners must accept null.
     */
    private final SocketEventCallback liveStartCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 559, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            // A null first argument ends the call here without notifying anyone.
            if (objects[0] == null) {
                ELog.e(tag, "onEndStream args is null ");
                return;
            }
            String jsonString = (String) objects[0];
            ELog.d(tag, "onPublishStream  " + jsonString);
            StreamInfoParser streamInfo = null;
            // Parse errors are printed and swallowed, which leaves streamInfo null rather than
            // dropping the event.
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    streamInfo = new StreamInfoParser().parse(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (chatEventListener != null) {
                chatEventListener.onPublishStream(streamInfo);
            }
        }
    };

    /**
     * Bound to "change_nickname". Because it uses toString, any non-null argument type is
     * accepted. An empty result is logged and not forwarded.
     */
    private final SocketEventCallback nickNameCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 558, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (objects[0] == null) {
                ELog.e(tag, "onNickNameChange args is null ");
                return;
            }

            String nickName = objects[0].toString();

            if (nickName.length() > 0) {
                if (chatEventListener != null) {
                    chatEventListener.onNickNameChange(nickName);
                }
            } else {
                ELog.e(tag, "onNickNameChange length is 0");
            }
        }
    };

    /**
     * Bound to "end_stream". It expects JSON like {"value":{"endNormal":true}}. A missing "value"
     * object or a missing "endNormal" throws JSONException, which is logged and drops the event,
     * so the listener hears only about payloads that carry the flag.
     */
    private final SocketEventCallback endStreamCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 560, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (objects[0] == null) {
                ELog.e(tag, "onEndStream args is null ");
                return;
            }
            String jsonString = (String) objects[0];
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(tag, "onEndStream jsonString is null");
                return;
            }
            boolean endNormal;
            try {
                JSONObject json = new JSONObject(jsonString);
                endNormal = json.getJSONObject("value").getBoolean("endNormal");
            } catch (JSONException e) {
                ELog.e(tag, String.format("onEndStream %s", e.toString()));
                return;
            }
            if (chatEventListener != null) {
                chatEventListener.onEndStream(endNormal);
            }
        }
    };

    /**
     * Bound to "hd-rebroadcast-change-to-sender"; it ignores the arguments and only notifies
     * chatEventListener.
     */
    private final SocketEventCallback rebroadcastToSenderCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 561, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (chatEventListener != null) {
                chatEventListener.onRebroadcastToSender();
            }
        }
    };

    /**
     * Bound to "hd-rebroadcast-change-to-receiver"; it ignores the arguments and only notifies
     * chatEventListener.
     */
    private final SocketEventCallback rebroadcastToReceiverCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 562, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (chatEventListener != null) {
                chatEventListener.onRebroadcastToReceiver();
            }
        }
    };

    /**
     * Bound to "announcement". A missing "action" key throws and drops the event, and a "release"
     * action without an "announcement" key does the same.
     */
    private final SocketEventCallback announcementCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            boolean release;
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 564, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (objects[0] == null) {
                ELog.e(tag, "onAnnouncement args is null ");
                return;
            }
            String jsonString = (String) objects[0];
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(tag, "onAnnouncement jsonString is null");
                return;
            }
            String content = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String operator = jsonObject.getString("action");

                // Example: {"action":"release","announcement":"Hi"} gives onAnnouncement(false,
                // "Hi"). Any other action, say {"action":"remove"}, gives onAnnouncement(true, "")
                // because content keeps its empty default.
                if ("release".equals(operator)) {
                    release = false;
                    content = jsonObject.getString("announcement");
                } else {
                    release = true;
                }
            } catch (JSONException e) {
                ELog.e(tag, String.format("onAnnouncement %s", e.toString()));
                return;
            }
            if (chatEventListener != null) {
                chatEventListener.onAnnouncement(release, content);
            }
        }
    };

    /**
     * Bound to "start_punch". Each of punchId, expireTime, remainDuration and tips is copied only
     * when present, and absent ones keep whatever PunchAction starts with. Example:
     * {"punchId":"p1","remainDuration":30} yields id p1, remainDuration 30 and type START_PUNCH,
     * with no expire time or tips set.
     */
    private final SocketEventCallback startPunchCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 565, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (objects[0] == null) {
                ELog.e(tag, "onStartPunch args is null ");
                return;
            }
            String jsonString = (String) objects[0];
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(tag, "onStartPunch jsonString is null");
                return;
            }

            PunchAction action;

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                action = new PunchAction();
                if (jsonObject.has("punchId")) {
                    String punchId = jsonObject.getString("punchId");
                    action.setId(punchId);
                }
                if (jsonObject.has("expireTime")) {
                    String time = jsonObject.getString("expireTime");
                    action.setExpireTime(time);
                }
                // A remainDuration that cannot be read as an int throws and drops the whole event,
                // including fields already copied.
                if (jsonObject.has("remainDuration")) {
                    int remainDuration = jsonObject.getInt("remainDuration");
                    action.setRemainDuration(remainDuration);
                }
                if (jsonObject.has("tips")) {
                    String tips = jsonObject.getString("tips");
                    action.setTips(tips);
                }
                action.setType(PunchAction.Action.START_PUNCH);
            } catch (JSONException e) {
                ELog.e(tag, String.format("onStartPunch %s", e.toString()));
                return;
            }
            if (chatEventListener != null) {
                chatEventListener.onStartPunch(action);
            }
        }
    };

    /**
     * Bound to "stop_punch". It mirrors the start handler but never reads "tips" and marks the
     * action STOP_PUNCH.
     */
    private final SocketEventCallback stopPunchCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 566, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            if (objects[0] == null) {
                ELog.e(tag, "onStopPunch args is null ");
                return;
            }
            String jsonString = (String) objects[0];
            if (TextUtils.isEmpty(jsonString)) {
                ELog.i(tag, "onStopPunch jsonString is null");
                return;
            }

            PunchAction action;

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                action = new PunchAction();
                if (jsonObject.has("punchId")) {
                    String punchId = jsonObject.getString("punchId");
                    action.setId(punchId);
                }
                if (jsonObject.has("expireTime")) {
                    String time = jsonObject.getString("expireTime");
                    action.setExpireTime(time);
                }
                if (jsonObject.has("remainDuration")) {
                    int remainDuration = jsonObject.getInt("remainDuration");
                    action.setRemainDuration(remainDuration);
                }
                action.setType(PunchAction.Action.STOP_PUNCH);
            } catch (JSONException e) {
                ELog.e(tag, String.format("onStopPunch %s", e.toString()));
                return;
            }
            if (chatEventListener != null) {
                chatEventListener.onStopPunch(action);
            }
        }
    };

    /**
     * Bound to "configuration"; it seeds receivingCounts. Example:
     * {"report":{"receiving":["x","y"]}} leaves the map as {x=0, y=0}, and a repeated id is stored
     * once.
     */
    private final SocketEventCallback configurationCallback = new SocketEventCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... objects) {
            if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 563, new Class[]{Object[].class}, Void.TYPE).isSupported)
                return;
            try {
                String jsonString = (String) objects[0];
                if (jsonString != null) {
                    // The map is cleared before parsing. A payload that fails (bad JSON, or a
                    // missing "report" or "receiving" whose null result then throws inside the
                    // try) therefore leaves it empty, and every later event is dropped by
                    // increaseCount. A null string leaves the map untouched.
                    receivingCounts.clear();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject reportObject = jsonObject.optJSONObject("report");
                    JSONArray receiving = reportObject.optJSONArray("receiving");
                    for (int i = 0; i < receiving.length(); i++) {
                        String emitId = receiving.optString(i);
                        receivingCounts.put(emitId, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores every argument and sets active, so the next registerEvents binds callbacks and builds
     * modules. It then opens the socket with messength unless the inherited socket reports
     * connected. When already connected, the new values are kept but the modules are not rebuilt
     * with them. Exceptions from openSocket propagate to the caller.
     */
    public void connect(String messength,
                        DWLiveListener liveListener,
                        RoomInfo roomInfo,
                        TemplateInfo templateInfo,
                        Viewer viewer,
                        boolean playbackMode,
                        int sessionType,
                        String accountId,
                        String accessToken,
                        String roomNumber) throws Exception {
        // Primitives are boxed for the proxy's argument array, with playbackMode encoded as byte 1
        // or 0.
        if (PatchProxy.proxy(new Object[]{messength, liveListener, roomInfo, templateInfo, viewer, new Byte(playbackMode ? (byte) 1 : (byte) 0), new Integer(sessionType), accountId, accessToken, roomNumber}, this, changeQuickRedirect, false, 530, new Class[]{String.class, DWLiveListener.class, RoomInfo.class, TemplateInfo.class, Viewer.class, Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        active = true;
        this.liveListener = liveListener;
        this.templateInfo = templateInfo;
        this.viewer = viewer;
        this.playbackMode = playbackMode;
        this.roomInfo = roomInfo;
        this.sessionType = sessionType;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.roomNumber = roomNumber;

        if (socket != null && socket.isConnected()) {
            ELog.i("--socket--", "connect is alive");
        } else {
            // Counts are cleared before a new socket opens, so ids from an earlier configuration
            // are not carried into this connection.
            resetReceivingCounts();
            openSocket(messength);
        }
    }

    /**
     * This and the forwarding methods down to onQuestionReceived each pass their call to one
     * module and are silent no-ops until initModules has created it. They use the arguments given,
     * not the fields connect stored.
     */
    public void onViewerJoin(Viewer viewer, DWLiveListener liveListener, String roomNumber) {
        if (PatchProxy.proxy(new Object[]{viewer, liveListener, roomNumber}, this, changeQuickRedirect, false, 539, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported)
            return;
        if (viewerModule != null) viewerModule.onViewerJoin(viewer, liveListener, roomNumber);
    }

    public void onViewerLeave(Viewer viewer, DWLiveListener liveListener, String roomNumber) {
        if (PatchProxy.proxy(new Object[]{viewer, liveListener, roomNumber}, this, changeQuickRedirect, false, 541, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported)
            return;
        if (viewerModule != null) viewerModule.onViewerLeave(viewer, liveListener, roomNumber);
    }

    public void onViewersJoin(Viewer viewer, DWLiveListener liveListener, String roomNumber, ArrayList<String> list) {
        if (PatchProxy.proxy(new Object[]{viewer, liveListener, roomNumber, list}, this, changeQuickRedirect, false, 540, new Class[]{Viewer.class, DWLiveListener.class, String.class, ArrayList.class}, Void.TYPE).isSupported)
            return;
        if (viewerModule != null) viewerModule.onViewersJoin(viewer, liveListener, roomNumber, list);
    }

    public void onViewerReady(DWLiveListener liveListener, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{liveListener, viewer}, this, changeQuickRedirect, false, 542, new Class[]{DWLiveListener.class, Viewer.class}, Void.TYPE).isSupported)
            return;
        if (viewerModule != null) viewerModule.onViewerReady(liveListener, viewer);
    }

    public void onQuestionnaireStateChanged(DWLiveListener liveListener, boolean isPlayback, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{liveListener, new Byte(isPlayback ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 543, new Class[]{DWLiveListener.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported)
            return;
        if (questionnaireModule != null) questionnaireModule.onQuestionnaireStateChanged(liveListener, isPlayback, viewer);
    }

    public void onQuestionnaireUpdate(SocketQuestionnaireHandler.QuestionnaireListener questionnaireListener, Viewer viewer, RoomInfo roomInfo, boolean shouldCommitQuestionnaireResult, String questionnaireId, String socketChannelId, String socketPermissionId) {
        if (PatchProxy.proxy(new Object[]{questionnaireListener, viewer, roomInfo, new Byte(shouldCommitQuestionnaireResult ? (byte) 1 : (byte) 0), questionnaireId, socketChannelId, socketPermissionId}, this, changeQuickRedirect, false, 544, new Class[]{SocketQuestionnaireHandler.QuestionnaireListener.class, Viewer.class, RoomInfo.class, Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (questionnaireModule != null)
            questionnaireModule.onQuestionnaireUpdate(questionnaireListener, viewer, roomInfo, shouldCommitQuestionnaireResult, questionnaireId, socketChannelId, socketPermissionId);
    }

    /**
     * The message module methods also receive this controller ahead of their own arguments.
     */
    public void onCountChanged(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 545, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (messageModule != null) messageModule.onCountChanged(this, count);
    }

    public void onUserIdsChanged(ArrayList<Integer> ids) {
        if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 546, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
            return;
        if (messageModule != null) messageModule.onUserIdsChanged(this, ids);
    }

    public void onMessageReceived(String message, String userId) {
        if (PatchProxy.proxy(new Object[]{message, userId}, this, changeQuickRedirect, false, 547, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (messageModule != null) messageModule.onMessageReceived(this, message, userId);
    }

    /**
     * Template calls pass this controller to templateModule, inserted after liveListener.
     */
    public void onTemplateUpdate(DWLiveListener liveListener, TemplateInfo templateInfo, Viewer viewer, String roomId, String senderId) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, viewer, roomId, senderId}, this, changeQuickRedirect, false, 548, new Class[]{DWLiveListener.class, TemplateInfo.class, Viewer.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (templateModule != null)
            templateModule.onTemplateUpdate(liveListener, this, templateInfo, viewer, roomId, senderId);
    }

    public void removeTemplate(DWLiveListener liveListener, TemplateInfo templateInfo, String roomNumber) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, roomNumber}, this, changeQuickRedirect, false, 549, new Class[]{DWLiveListener.class, TemplateInfo.class, String.class}, Void.TYPE).isSupported)
            return;
        if (templateModule != null)
            templateModule.removeTemplate(liveListener, this, templateInfo, roomNumber);
    }

    public void onTemplateChanged(DWLiveListener liveListener, TemplateInfo templateInfo, String roomId) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, roomId}, this, changeQuickRedirect, false, 550, new Class[]{DWLiveListener.class, TemplateInfo.class, String.class}, Void.TYPE).isSupported)
            return;
        if (templateModule != null)
            templateModule.onTemplateChanged(liveListener, this, templateInfo, roomId);
    }

    /**
     * A JSONException thrown by questionModule propagates to the caller.
     */
    public void onQuestionReceived(DWLiveListener liveListener, TemplateInfo templateInfo, Viewer viewer, String roomId) throws JSONException {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, viewer, roomId}, this, changeQuickRedirect, false, 551, new Class[]{DWLiveListener.class, TemplateInfo.class, Viewer.class, String.class}, Void.TYPE).isSupported)
            return;
        if (questionModule != null)
            questionModule.onQuestionReceived(liveListener, this, templateInfo, viewer, roomId);
    }

    /**
     * Clears active before opening the socket, so registerEvents skips binding callbacks and
     * building modules. Unlike connect, it opens a socket even when the current one reports
     * connected. It keeps the room data the last connect stored, and counting stops until a
     * configuration event arrives again.
     */
    public void reconnect(String message) throws Exception {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 529, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        active = false;
        resetReceivingCounts();
        openSocket(message);
    }

    /**
     * Drops only liveListener, dataListener, templateInfo and viewer, with no proxy check. The
     * connection, chat and lifecycle listeners, roomInfo, the modules, the counts and the socket
     * are left as they are.
     */
    public void release() {
        if (liveListener != null)
            liveListener = null;
        if (dataListener != null)
            dataListener = null;
        templateInfo = null;
        viewer = null;
    }

    /**
     * sessionId is inherited from BaseLiveController.
     */
    public String getSessionId() {
        return sessionId;
    }

    /************************************************监听接口**************************************************/

    /**
     * 首次连接时注册房间事件并初始化各模块，重连时不重复注册
     */
    @Override
    public void registerEvents() {
        // The ten room callbacks are bound before initModules adds the module handlers.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 537, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (active) {
            registerEvent("authorized", authorizedCallback);
            registerEvent("hd-live-start", liveStartCallback);
            registerEvent("end_stream", endStreamCallback);
            registerEvent("hd-rebroadcast-change-to-sender", rebroadcastToSenderCallback);
            registerEvent("hd-rebroadcast-change-to-receiver", rebroadcastToReceiverCallback);
            registerEvent("announcement", announcementCallback);
            registerEvent("change_nickname", nickNameCallback);
            registerEvent("start_punch", startPunchCallback);
            registerEvent("stop_punch", stopPunchCallback);
            registerEvent("configuration", configurationCallback);
            initModules();
        }
    }

    /**
     * Java initializes Holder, and so builds INSTANCE, only on its first access from getInstance,
     * and runs that initializer once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static LiveRoomController INSTANCE = new LiveRoomController();
    }
}
