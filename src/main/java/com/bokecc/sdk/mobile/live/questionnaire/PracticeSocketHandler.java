/*
 * Connects the live room's practice (quiz) features to a DWLiveListener. Three listen methods
 * subscribe to the socket events practice_publish, practice_stop and practice_close through a
 * LiveRoomController. Four load/submit methods build practice request objects keyed by the
 * viewer's key. A publish event carries only an id, so its callback fetches the full practice with
 * PracticeInfoRequest before reporting it. Every successful result goes through the one shared
 * main-looper handler, so listener methods run on the main thread; failures and malformed events
 * are only logged.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.http.request.RequestCallback;
import com.bokecc.sdk.mobile.live.request.PracticeInfoRequest;
import com.bokecc.sdk.mobile.live.request.PracticeRankRequest;
import com.bokecc.sdk.mobile.live.request.PracticeStatisRequest;
import com.bokecc.sdk.mobile.live.request.PracticeSubmitRequest;
import com.bokecc.sdk.mobile.live.room.LiveRoomController;
import com.bokecc.sdk.mobile.live.internal.socket.callback.SocketEventCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-practice state; the only instance field is the handler, so one instance can serve
 * every registration and request below.
 */
public class PracticeSocketHandler {
    /**
     * Read by the PatchProxy guard at the top of this class's own methods; each anonymous class
     * declares its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // TAG is a blank final, so this static block makes its single assignment; every log call
        // in the class uses it.
        TAG = "d";
    }

    private static final String TAG;
    /**
     * Bound to the main looper, so each posted Runnable, and with it each listener call, runs on
     * the main thread whichever thread delivered the event or response.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void listenPracticeStop(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // its own body runs; the same guard opens every method and callback in both classes.
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController}, this, changeQuickRedirect, false, 669, new Class[]{DWLiveListener.class, LiveRoomController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a listener there is nowhere to report, and without a controller nothing to
        // subscribe to, so the call registers nothing and reports nothing.
        if (dwLiveListener == null || liveRoomController == null) {
            return;
        }
        // Only registers the callback; parsing and reporting happen later, when the controller
        // delivers a practice_stop event.
        liveRoomController.on("practice_stop", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 679, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The first payload element is parsed as JSON text, e.g. {"practiceId":"p1"}
                    // gives "p1"; a missing practiceId key throws JSONException, so nothing is
                    // reported for that event.
                    final String practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
                    // Parsing stays on the delivering thread and only the listener call is posted,
                    // which is why practiceId is captured as a final local.
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 680, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPracticeStop(practiceId);
                        }
                    });
                } catch (JSONException e) {
                    // A malformed stop event is only printed; the listener is not told.
                    e.printStackTrace();
                }
            }
        });
    }

    public void listenPracticePublish(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController,
            final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController, viewer}, this, changeQuickRedirect,
                false, 668, new Class[]{DWLiveListener.class, LiveRoomController.class, Viewer.class},
                Void.TYPE).isSupported) {
            return;
        }
        // viewer is not checked here; it is first dereferenced inside the callback, after a valid
        // practiceId has been parsed.
        if (dwLiveListener == null || liveRoomController == null) {
            return;
        }
        // The publish event is only a trigger carrying the id; the listener receives a full
        // PracticeInfo fetched afterwards, so it hears nothing if that fetch fails.
        liveRoomController.on("practice_publish", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 675, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                String practiceId = null;
                try {
                    // An empty objects would throw ArrayIndexOutOfBoundsException here, which the
                    // JSONException handler does not catch.
                    practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
                } catch (JSONException e) {
                    ELog.e(TAG, "onPracticePublishListener" + e.toString());
                }
                // practiceId stays null only when parsing failed, so a malformed event is logged and
                // no request is sent.
                if (practiceId == null) {
                    ELog.e(TAG, "onPracticePublishListener practiceId is null");
                } else {
                    // The request is keyed by the viewer's key and this practiceId; no method is
                    // called on the new object, so any sending starts from its constructor.
                    new PracticeInfoRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(final PracticeInfo practiceInfo) {
                            if (PatchProxy.proxy(new Object[]{practiceInfo}, this, changeQuickRedirect, false, 676, new Class[]{PracticeInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A null result is dropped silently, unlike onFailure, which at least
                            // logs.
                            if (practiceInfo != null) {
                                handler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 678, new Class[0],
                                                Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dwLiveListener.onPracticePublish(practiceInfo);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false,
                                    677, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Only the error code is logged; errorMsg is discarded and the
                            // listener gets no failure callback.
                            ELog.i(TAG, "get real practice fail, code = " + errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches statistics for practiceId and reports them through onPracticStatis; a null
     * listener or viewer makes this a no-op with no request sent.
     */
    public void loadPracticeStatis(Viewer viewer, final DWLiveListener dwLiveListener, String practiceId) {
        if (PatchProxy.proxy(new Object[]{viewer, dwLiveListener, practiceId}, this, changeQuickRedirect, false, 673,
                new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // practiceId is not checked and goes to the request as given.
        if (dwLiveListener == null || viewer == null) {
            return;
        }
        new PracticeStatisRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeStatisInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeStatisInfo practiceStatisInfo) {
                if (PatchProxy.proxy(new Object[]{practiceStatisInfo}, this, changeQuickRedirect, false, 689, new Class[]{PracticeStatisInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Null statistics are dropped without a log line, so the listener receives only
                // non-null results.
                if (practiceStatisInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 691, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPracticStatis(practiceStatisInfo);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 690,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i(TAG, "get practice statis failed, code = " + errorCode);
            }
        });
    }

    /**
     * Same flow as listenPracticeStop for practice_close, except that parse errors go to ELog
     * instead of the stack trace.
     */
    public void listenPracticeClose(final DWLiveListener dwLiveListener, LiveRoomController liveRoomController) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, liveRoomController}, this, changeQuickRedirect, false, 670, new Class[]{DWLiveListener.class, LiveRoomController.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dwLiveListener == null || liveRoomController == null) {
            return;
        }
        liveRoomController.on("practice_close", new SocketEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 681, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    final String practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 682, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPracticeClose(practiceId);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Fetches the practice without naming one (a null practiceId) and reports it through
     * onPracticePublish, the same callback the publish event uses, so the listener receives both
     * kinds of result through one method.
     */
    public void loadPractice(final DWLiveListener dwLiveListener, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, viewer}, this, changeQuickRedirect, false, 671,
                new Class[]{DWLiveListener.class, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the listener is checked; viewer.getKey() is called unconditionally below, so viewer
        // must be non-null.
        if (dwLiveListener == null) {
            return;
        }
        // Passing null as the id is what separates this lookup from the id-specific one in
        // listenPracticePublish.
        new PracticeInfoRequest(viewer.getKey(), null, new RequestCallback<PracticeInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeInfo practiceInfo) {
                if (PatchProxy.proxy(new Object[]{practiceInfo}, this, changeQuickRedirect, false, 683, new Class[]{PracticeInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (practiceInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 685, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPracticePublish(practiceInfo);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false,
                        684, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i(TAG, "get real practice fail, code = " + errorCode);
            }
        });

    }

    /**
     * Submits the answer ids for practiceId as one comma-joined string; optionIds itself is not
     * null-checked and must be non-null.
     */
    public void submitPractice(Viewer viewer, final DWLiveListener dwLiveListener, String practiceId,
            ArrayList<String> optionIds) {
        // In addition to the guard's checks, optionIds is read below before any request is made.
        if (PatchProxy.proxy(new Object[]{viewer, dwLiveListener, practiceId, optionIds}, this, changeQuickRedirect, false,
                672, new Class[]{Viewer.class, DWLiveListener.class, String.class, ArrayList.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (dwLiveListener == null || viewer == null) {
            return;
        }
        // Strip the surrounding brackets of the list's string form; an empty list yields ""
        String options = optionIds.toString();
        int length = options.length();
        // Worked case: optionIds ["a", "b"] prints as "[a, b]", length 6 > 2, so substring(1, 5)
        // gives "a, b". A list printed as "[]" has length 2 and falls to the else branch.
        if (length > 2) {
            options = options.substring(1, length - 1);
        } else {
            options = "";
        }
        // Removing every space turns "a, b" into "a,b", the form sent. It also removes spaces
        // inside an id, so ["x y"] is sent as "xy".
        new PracticeSubmitRequest(viewer.getKey(), practiceId, options.replaceAll(" ", ""),
                new RequestCallback<PracticeSubmitResultInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(final PracticeSubmitResultInfo practiceSubmitResultInfo) {
                        if (PatchProxy.proxy(new Object[]{practiceSubmitResultInfo}, this, changeQuickRedirect,
                                false, 686, new Class[]{PracticeSubmitResultInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null submit result is dropped without a log line or a listener call.
                        if (practiceSubmitResultInfo != null) {
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 688,
                                            new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dwLiveListener.onPracticeSubmitResult(practiceSubmitResultInfo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect,
                                false, 687, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Unlike the other requests' info-level failure logs, a failed submission
                        // is logged at error level; the listener is still not told.
                        ELog.e(TAG, "practice submit fail,code = " + errorCode);
                    }
                });
    }

    /**
     * Fetches the ranking for practiceId; results arrive on the main thread via
     * onPracticRanking, and failures are only logged.
     */
    public void loadPracticeRank(Viewer viewer, final DWLiveListener dwLiveListener, String practiceId) {
        if (PatchProxy.proxy(new Object[]{viewer, dwLiveListener, practiceId}, this, changeQuickRedirect, false, 674,
                new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // As in loadPracticeStatis, practiceId is passed through unchecked.
        if (dwLiveListener == null || viewer == null) {
            return;
        }
        new PracticeRankRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeRankInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeRankInfo practiceRankInfo) {
                if (PatchProxy.proxy(new Object[]{practiceRankInfo}, this, changeQuickRedirect, false, 692,
                        new Class[]{PracticeRankInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null ranking is posted to the main thread.
                if (practiceRankInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            dwLiveListener.onPracticRanking(practiceRankInfo);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 693,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i(TAG, "get practice rank fail, code = " + errorCode);

            }
        });
    }
}
