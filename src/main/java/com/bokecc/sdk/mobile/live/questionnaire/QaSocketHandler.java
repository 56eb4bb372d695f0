/*
 * Relays question-and-answer traffic between the live room's socket and a DWLiveListener. Three
 * listen methods register socket callbacks for question, publish_question and answer events. Each
 * callback parses the payload and posts the result to the listener on the main thread through the
 * shared handler. sendQuestion emits the viewer's question back over the same controller. Every
 * path first consults templateInfo.getQaView(): when it equals "0", incoming events are dropped
 * and outgoing questions are refused with a message.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.room.LiveRoomController;
import com.bokecc.sdk.mobile.live.internal.socket.callback.SocketEventCallback;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答
 */
public final class QaSocketHandler {
    /**
     * Read only by the PatchProxy guards in this class's own methods; each anonymous callback
     * declares a field of the same name that shadows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to onInformation when sendQuestion refuses a question because the QA view is off.
     */
    private static final String noQuestionPermissionMessage = "您没有提问的权限";
    private static final String TAG                         = "SocketQaHandler";

    //问答 关闭
    private static final String QA_VIEW_OFF        = "0";
    /**
     * Bound to the main looper, so every listener call posted through it runs on the main thread.
     */
    private              Handler handler           = new Handler(Looper.getMainLooper());

    public void listenQuestion(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController,
            final TemplateInfo templateInfo) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, templateInfo}, this, changeQuickRedirect, false, 695, new Class[]{DWLiveListener.class, LiveRoomController.class, TemplateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // If any argument is null, no callback is registered, and no later event is delivered for
        // this call.
        if (dwLiveListener == null || liveRoomController == null || templateInfo == null) {
            return;
        }
        liveRoomController.on("question", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sdk.mobile.live.internal.socket.callback.SocketEventCallback
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 699, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is read when each event arrives, not at registration, so a later change
                // to what getQaView returns applies to subsequent events.
                if (QA_VIEW_OFF.equals(templateInfo.getQaView())) {
                    return;
                }

                JSONObject jsonObject;
                Question question = null;
                try {
                    // objects[0] is cast to String here, unlike the toString() used for
                    // publish_question, so the payload must arrive as text.
                    jsonObject = new JSONObject((String) objects[0]);
                    question = new Question(jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
                // question stays null only when parsing failed, so a malformed event is logged and
                // never reaches the listener.
                if (question != null) {
                    // question is not final because it is assigned inside try, so this final copy
                    // is what the Runnable captures.
                    final Question info = question;
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 700, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onQuestion(info);
                        }
                    });
                }
            }
        });

    }

    public void listenPublishQuestion(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController,
            final TemplateInfo templateInfo) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, templateInfo}, this, changeQuickRedirect, false, 696, new Class[]{DWLiveListener.class, LiveRoomController.class, TemplateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dwLiveListener == null || liveRoomController == null || templateInfo == null) {
            return;
        }
        liveRoomController.on("publish_question", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sdk.mobile.live.internal.socket.callback.SocketEventCallback
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 701, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                if (QA_VIEW_OFF.equals(templateInfo.getQaView())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(objects[0].toString());
                    // getString accepts "value" either as embedded JSON text or as a nested
                    // object, whose text form is then reparsed; a missing key or questionId throws
                    // and is logged.
                    JSONObject infoObject = new JSONObject(jsonObject.getString("value"));
                    final String questionId = infoObject.getString("questionId");
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 702, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPublishQuestion(questionId);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

    }

    public void listenAnswer(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController,
            final TemplateInfo templateInfo, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, templateInfo, viewer}, this, changeQuickRedirect, false, 697, new Class[]{DWLiveListener.class, LiveRoomController.class, TemplateInfo.class, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        // viewer is required because every answer is checked against the viewer's id before
        // delivery.
        if (dwLiveListener == null || liveRoomController == null || templateInfo == null || viewer == null) {
            return;
        }
        liveRoomController.on("answer", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sdk.mobile.live.internal.socket.callback.SocketEventCallback
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 703, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                if (QA_VIEW_OFF.equals(templateInfo.getQaView())) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject((String) objects[0]);
                    JSONObject valueObject = jsonObject.getJSONObject("value");
                    // A missing isPrivate or non-integer value throws JSONException, and the whole
                    // answer is dropped with a log line.
                    int isPrivate = valueObject.getInt("isPrivate");
                    // A private answer reaches only the viewer who asked: with isPrivate 1 and
                    // questionUserId "u2", viewer "u1" returns here and viewer "u2" continues; any
                    // other isPrivate value goes to everyone.
                    if (isPrivate == 1 && !viewer.getId().equals(valueObject.getString("questionUserId"))) {
                        return;
                    }

                    // The Answer is built from the whole message, not just the value object used
                    // for the privacy check.
                    final Answer answer = new Answer(jsonObject);
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 704, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onAnswer(answer);
                        }

                    });
                } catch (JSONException e) {
                    Log.e(TAG, "" + e);
                }
            }
        });
    }

    public void sendQuestion(DWLiveListener dwLiveListener, LiveRoomController liveRoomController,
            TemplateInfo templateInfo, Viewer viewer, String question) throws JSONException {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, templateInfo, viewer, question}, this, changeQuickRedirect, false, 698, new Class[]{DWLiveListener.class, LiveRoomController.class, TemplateInfo.class, Viewer.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Compares against the same "0" as QA_VIEW_OFF; when the view is off, the listener, if
        // present, gets the permission message and nothing is emitted.
        if ("0".equals(templateInfo.getQaView())) {
            if (dwLiveListener != null) {
                dwLiveListener.onInformation(noQuestionPermissionMessage);
            }
            return;
        }
        // Builds {"value":{"userId":id,"userName":name,"content":question},"action":"question"},
        // with the question text nested under value.
        JSONObject jsonObject = new JSONObject();
        JSONObject innerJsonObject = new JSONObject();
        innerJsonObject.put("userId", viewer.getId());
        innerJsonObject.put("userName", viewer.getName());
        innerJsonObject.put("content", question);
        jsonObject.put("value", innerJsonObject);
        jsonObject.put("action", "question");
        // The JSON is sent as text in a one-element argument array, on the caller's thread;
        // nothing is reported to the listener when it succeeds.
        liveRoomController.emit("question", new Object[]{jsonObject.toString()});
    }
}
