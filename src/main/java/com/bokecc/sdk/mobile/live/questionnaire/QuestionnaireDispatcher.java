/*
 * Turns questionnaire room events into DWLiveListener callbacks and wraps the questionnaire HTTP
 * requests. Each register method hands liveRoomController.a an event name plus a RoomEventListener
 * that parses objects[0] as JSON. The publish and statistics handlers then send a request keyed by
 * the viewer's key, while the stop and external-link handlers read fields straight from the
 * payload. Results reach the DWLiveListener through mainHandler on the main thread, while request
 * failures and JSON errors are only logged or printed. submitQuestionnaire and
 * fetchQuestionnaireInfo send requests directly, and submit reports to a QuestionnaireListener
 * without posting to the main thread.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.request.QuestionnaireInfoRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireStatisRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireSubmitRequest;
import com.bokecc.sdk.mobile.live.room.LiveRoomController;
import com.bokecc.sdk.mobile.live.core.room.listener.RoomEventListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.socket.SocketQuestionnaireHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷事件监听分发类
 */
public class QuestionnaireDispatcher {

    private static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Read by the PatchProxy.proxy guard in each of this class's own methods; each anonymous
     * callback below declares its own static field of the same name for its own guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the main Looper when the dispatcher is constructed, so every Runnable posted to it
     * runs on the main thread; every DWLiveListener callback in this class is delivered through
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tag shared by the Log and ELog calls in this class.
     */
    private static final String LOG_TAG = "SocketQuestionnaire";

    /**
     * 注册发布问卷监听事件
     * @param dwLiveListener
     */
    public void registerPublishListener(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController, boolean socketConnected, final Viewer viewer) {
        // PatchProxy.proxy receives the arguments (the boolean boxed as a Byte of 1 or 0), this
        // object, changeQuickRedirect and the index 705; when the result reports isSupported the
        // method returns at once and nothing below runs. The same guard, each with its own index,
        // opens every method and callback in this file.
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, new Byte(socketConnected ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 705, new Class[]{DWLiveListener.class, LiveRoomController.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        // With either reference null the call does nothing and reports nothing. viewer is not
        // checked here but is read inside the callback, so it must be non-null by the time a
        // publish event arrives.
        if (dwLiveListener != null && liveRoomController != null) {
            // The callback captures dwLiveListener and viewer, which is why both parameters are
            // final.
            liveRoomController.a("questionnaire_publish", new RoomEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... objects) {
                    if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 711, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // The payload comes from the first argument's toString(), so the event
                        // must carry at least one argument whose string form is a JSON object; a
                        // non-JSON string throws JSONException, caught below.
                        JSONObject jsonObject = new JSONObject(objects[0].toString());
                        // With no questionnaireId key the id stays null and the info request is
                        // still sent with null, unlike the statistics and stop handlers, where a
                        // missing id throws and no request or callback follows.
                        String questionnairId = null;
                        if (jsonObject.has("questionnaireId")) {
                            questionnairId = jsonObject.getString("questionnaireId");
                        }
                        // The request takes the id and the viewer's key; its outcome arrives later
                        // through this RequestCallback, not as a return value.
                        new QuestionnaireInfoRequest(questionnairId, viewer.getKey(), new RequestCallback<QuestionnaireInfo>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(final QuestionnaireInfo questionnaireInfo) {
                                if (PatchProxy.proxy(new Object[]{questionnaireInfo}, this, changeQuickRedirect, false, 712, new Class[]{QuestionnaireInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Posting through mainHandler makes onQuestionnairePublish run on
                                // the main thread, whatever thread delivered the request result.
                                QuestionnaireDispatcher.this.mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dwLiveListener.onQuestionnairePublish(questionnaireInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 713, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Only the code is logged; errMsg is dropped and the listener is
                                // not told of the failure.
                                Log.e(LOG_TAG, "get questionnaireInfo fail,code =  " + errCode);
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed payload is logged through ELog and the event is otherwise
                        // ignored.
                        ELog.e(LOG_TAG, "registQuestionnaireListener:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * 发布问卷统计监听事件
     * @param dwLiveListener
     * @param liveRoomController
     * @param socketConnected
     * @param viewer
     */
    public void registerPublishStatisListener(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController, boolean socketConnected, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, new Byte(socketConnected ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 709, new Class[]{DWLiveListener.class, LiveRoomController.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same null guard as the publish registration: a null listener or controller means nothing
        // is handed to the controller.
        if (dwLiveListener != null && liveRoomController != null) {
            liveRoomController.a("questionnaire_publish_statis", new RoomEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... objects) {
                    if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 721, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(objects[0].toString());
                        // getString throws JSONException when questionnaireId is missing, so a
                        // statistics event without an id sends no request and only prints a stack
                        // trace.
                        new QuestionnaireStatisRequest(jsonObject.getString("questionnaireId"), viewer.getKey(), new RequestCallback<QuestionnaireStatisInfo>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(final QuestionnaireStatisInfo statisInfo) {
                                if (PatchProxy.proxy(new Object[]{statisInfo}, this, changeQuickRedirect, false, 722, new Class[]{QuestionnaireStatisInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Posted to the main thread, as with the publish result.
                                QuestionnaireDispatcher.this.mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 724, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dwLiveListener.onQuestionnaireStatis(statisInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 723, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // As in the publish handler, errMsg is dropped and no listener
                                // callback is made.
                                Log.e(LOG_TAG, "get questionnaire statis fail,code = " + errCode);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 注册停止发布问卷监听事件
     * @param liveListener
     * @param liveRoomController
     */
    public void registerStopListener(final DWLiveListener liveListener, LiveRoomController liveRoomController) {
        if (PatchProxy.proxy(new Object[]{liveListener, liveRoomController}, this, changeQuickRedirect, false, 706, new Class[]{DWLiveListener.class, LiveRoomController.class}, Void.TYPE).isSupported) {
            return;
        }
        if (liveListener != null && liveRoomController != null) {
            // The stop event needs no request: the id is read from the payload and passed straight
            // on to the listener.
            liveRoomController.a("questionnaire_publish_stop", new RoomEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... objects) {
                    if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 715, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // Example: a payload of {"questionnaireId":"q1"} leads to
                        // onQuestionnaireStop("q1") on the main thread; a payload without the key
                        // throws here and nothing is posted.
                        final String questionnairId = new JSONObject(objects[0].toString()).getString("questionnaireId");
                        QuestionnaireDispatcher.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                liveListener.onQuestionnaireStop(questionnairId);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 注册发布外部链接问卷监听事件
     * @param dwLiveListener
     * @param liveRoomController
     * @param socketConnected
     * @param viewer
     */
    public void registerExternalListener(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController, boolean socketConnected, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, new Byte(socketConnected ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 707, new Class[]{DWLiveListener.class, LiveRoomController.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dwLiveListener != null && liveRoomController != null) {
            // The external-link event carries its title and URL in the payload itself, so no
            // request is made.
            liveRoomController.a("external_questionnaire_publish", new RoomEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... objects) {
                    if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 717, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(objects[0].toString());
                        // Both keys are required: if either is missing getString throws before the
                        // post, so the listener is called only with both values present.
                        final String title = jsonObject.getString("title");
                        final String externalUrl = jsonObject.getString("externalUrl");
                        QuestionnaireDispatcher.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 718, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                dwLiveListener.onExeternalQuestionnairePublish(title, externalUrl);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 提交问卷信息
     * @param listener
     * @param viewer
     * @param roomInfo
     * @param socketConnected
     * @param questionnaireId
     * @param answer
     * @param sign
     */
    public void submitQuestionnaire(final SocketQuestionnaireHandler.QuestionnaireListener listener, Viewer viewer, RoomInfo roomInfo, boolean socketConnected, String questionnaireId, String answer, String sign) {
        if (PatchProxy.proxy(new Object[]{listener, viewer, roomInfo, new Byte(socketConnected ? (byte) 1 : (byte) 0), questionnaireId, answer, sign}, this, changeQuickRedirect, false, 708, new Class[]{SocketQuestionnaireHandler.QuestionnaireListener.class, Viewer.class, RoomInfo.class, Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arguments are the questionnaire id, room id, answer, viewer id, viewer name, sign and
        // viewer key, in that order. roomInfo and viewer are dereferenced before the request
        // exists, so both must be non-null; listener is not checked and must be non-null when the
        // callback fires.
        new QuestionnaireSubmitRequest(questionnaireId, roomInfo.getId(), answer, viewer.getId(), viewer.getName(), sign, viewer.getKey(), new RequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 719, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result goes to listener directly, not through mainHandler, so it runs on
                // whatever thread delivers the request callback; true marks success and result is
                // the reply string.
                listener.onSubmitResult(true, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 720, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure code and msg are discarded; listener gets false with a fixed Chinese
                // message saying the questionnaire submission failed.
                listener.onSubmitResult(false, "提交问卷失败！");
            }
        });
    }

    /**
     * 获取问卷信息
     * @param dwLiveListener
     * @param socketConnected
     * @param viewer
     */
    public void fetchQuestionnaireInfo(final DWLiveListener dwLiveListener, boolean socketConnected, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, new Byte(socketConnected ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 710, new Class[]{DWLiveListener.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener is logged as an error and no request is sent; viewer is not checked and
        // must be non-null.
        if (dwLiveListener == null) {
            Log.e(LOG_TAG, "dwLiveListener is null, can't fetch questionnaire");
        } else {
            // A null id is passed here, unlike the publish handler, which passes the id from the
            // event; the result still reaches onQuestionnairePublish, the same callback a live
            // publish event uses.
            new QuestionnaireInfoRequest(null, viewer.getKey(), new RequestCallback<QuestionnaireInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(final QuestionnaireInfo questionnaireInfo) {
                    if (PatchProxy.proxy(new Object[]{questionnaireInfo}, this, changeQuickRedirect, false, 725, new Class[]{QuestionnaireInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Posted to the main thread, like every other DWLiveListener callback here.
                    QuestionnaireDispatcher.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onQuestionnairePublish(questionnaireInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 726, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Failure is logged at info level rather than error, and the listener is not
                    // told.
                    Log.i(LOG_TAG, "get questionnaire info fail,code = " + errCode);
                }
            });
        }
    }
}
