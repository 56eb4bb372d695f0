/*
 * Manages one socket.io connection to at most two server URLs and routes named server events to
 * callbacks on the main thread. connect stores the URLs and calls reConnect. reConnect builds a
 * fresh socket for the current URL, binds each registered event listener to it and connects.
 * Connection results reach the SocketCallBack through the main-thread handler. The eventListeners
 * map outlives each socket. When the library's retries run out, reconnect_failed moves on to the
 * other URL. Releasing the last event tears the manager down.
 */
package com.bokecc.interact.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InteractSocketManager {

    public final String interactTag = "InteractSocket";
    /**
     * Holds zero to two URLs, in the order they were passed to connect. Both connect and destroy
     * clear it.
     */
    private List<String> serverUrls = new ArrayList<>();
    /**
     * Index of the URL the next socket uses; createSocket wraps it back to 0 once it runs past the
     * end.
     */
    private int currentUrlIndex = 0;
    /**
     * Values come from SocketState. reConnect reads this value to refuse a second attempt while
     * one is running or connected.
     */
    private AtomicInteger connectState = new AtomicInteger(SocketState.STATE_IDLE);
    protected SocketCallBack callback;

    private Socket socket;

    /**
     * Keyed by event name. Because the map survives socket replacement, reConnect can bind every
     * listener to each new socket.
     */
    private Map<String, BaseEventListener> eventListeners = new HashMap<>();
    /**
     * Bound to the main looper, so every callback and event dispatch posted through it runs on the
     * main thread.
     */
    Handler handler;

    public InteractSocketManager(SocketCallBack callBack) {
        handler = new Handler(Looper.getMainLooper());
        callback = callBack;
    }

    private IO.Options createOptions() {
        IO.Options opts = new IO.Options();
        // forceNew gives each socket its own connection. With reconnection on, the library retries
        // up to 5 times before firing reconnect_failed. Each attempt times out after 5000 ms.
        opts.forceNew = true;
        opts.reconnection = true;
        opts.reconnectionAttempts = 5;
        opts.timeout = 5000L;
        //强制只走websocket
        opts.transports = new String[] { "websocket" };
        return opts;
    }

    /**
     * With no URLs no socket is made; reConnect then reports the failure.
     */
    private void createSocket() {
        LogUtils.i(interactTag, "createSocketIO   " + serverUrls.size());
        try {
            if (serverUrls.size() == 0) {
                socket = null;
                return;
            }
            // Example with two URLs: after both have failed once, the index is 2. It is reset to 0
            // here, so the first URL is tried again.
            if (currentUrlIndex > serverUrls.size() - 1) {
                currentUrlIndex = 0;
            }
            socket = IO.socket(serverUrls.get(currentUrlIndex), createOptions());
            // Lifecycle listeners are attached per socket, because every reConnect creates a new
            // one.
            bindSocketListeners();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void destroy() {
        LogUtils.i(interactTag, "destroy ");
        connectState.set(SocketState.STATE_IDLE);
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        serverUrls.clear();
        // Drops all pending posted runnables, so queued onConnected, onFailed or event dispatches
        // never run after teardown.
        handler.removeCallbacksAndMessages(null);
        // With callback null, any runnable posted afterwards skips its report.
        callback = null;
    }

    public boolean hasServerUrls() {
        return serverUrls.size() > 0;
    }

    public void reConnect() {
        LogUtils.i(interactTag, "reConnect ");
        // Refuses while connecting or connected, so repeated calls do not open parallel sockets.
        // Both IDLE and RECONNECT_FAILED allow a new attempt.
        if (connectState.get() != SocketState.STATE_CONNECTING &&
                connectState.get() != SocketState.STATE_CONNECTED) {
            connectState.set(SocketState.STATE_CONNECTING);
            createSocket();
            if (socket != null) {
                // Registered events are bound before connect, so their listeners are already in
                // place when the connection opens.
                for (Map.Entry<String, BaseEventListener> item : eventListeners.entrySet()) {
                    Emitter.Listener listener = item.getValue();
                    String event = item.getKey();
                    socket.on(event, listener);
                }
                socket.connect();
            } else {
                // No socket: the attempt has failed, and a later connect or reConnect may try again.
                connectState.set(SocketState.STATE_RECONNECT_FAILED);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            }
        } else {
            LogUtils.i(interactTag, "reConnect  socket is connection or connected");
        }
    }

    /**
     * Empty or null URLs are dropped. If both are dropped, onFailed is posted, and reConnect still
     * runs and reports the failure too.
     */
    public void connect(String serverUrl1, String serverUrl2) {
        LogUtils.i(interactTag, "connect ");
        serverUrls.clear();
        if (!TextUtils.isEmpty(serverUrl1)) {
            serverUrls.add(serverUrl1);
        }
        if (!TextUtils.isEmpty(serverUrl2)) {
            serverUrls.add(serverUrl2);
        }
        // A new pair of URLs is tried from its first one.
        currentUrlIndex = 0;

        if (serverUrls.size() <= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
        }

        // If a socket is already connecting or connected, reConnect does nothing. The new URLs are
        // then used only after a later failure followed by another reConnect.
        reConnect();
    }

    public int getConnectState() {
        return connectState.get();
    }

    /**
     * Re-registering an existing name swaps its callback: later events go to the new one.
     */
    public void registEvent(String eventName, ModelCallBack modelCallBack) {
        LogUtils.i(interactTag, "registEvent " + eventName);
        if (eventListeners.get(eventName) != null) {
            eventListeners.get(eventName).setCallBack(modelCallBack);
        } else {
            // A new name gets a listener that receives modelCallBack twice: once as its base
            // callback and once as the callback events are dispatched to.
            RegisteredEventListener remoteListener = new RegisteredEventListener(this, eventName,
                    modelCallBack, modelCallBack);
            eventListeners.put(eventName, remoteListener);
            // If no socket exists yet, reConnect binds this listener from the map later.
            if (socket != null) {
                socket.on(eventName, remoteListener);
            }
        }
    }

    /**
     * Removes the event's listener from the map and every socket handler registered under that
     * name. When no events remain, it destroys the manager and returns true; this also happens
     * when an unknown name is released with nothing registered.
     */
    public boolean releaseEvent(String eventString) {
        Log.i(interactTag, "releaseEvent  " + eventString);
        if (eventListeners.get(eventString) != null) {
            eventListeners.remove(eventString);
        }
        try {
            if (socket != null) {
                socket.off(eventString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (eventListeners.size() <= 0) {
            destroy();
            return true;
        }
        return false;
    }

    public void bindSocketListeners() {
        if (socket == null) {
            return;
        }
        // Registered with once, so onConnected is posted only for this socket's first connect and
        // not for later automatic reconnects.
        socket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_CONNECT");
                connectState.set(SocketState.STATE_CONNECTED);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onConnected();
                        }
                    }
                });
            }
        });

        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // No new attempt starts here; one begins only when reConnect is called again.
                connectState.set(SocketState.STATE_RECONNECT_FAILED);
                // The next reConnect tries the other URL.
                currentUrlIndex++;
                LogUtils.i(interactTag, "  EVENT_RECONNECT_FAILED");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            }
        });

        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_CONNECTING");
            }
        });

        // Only logs, so the state stays CONNECTED after a disconnect. reConnect is refused until
        // the library's retries end in reconnect_failed.
        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_DISCONNECT");
            }
        });

        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_CONNECT_TIMEOUT");
            }
        });

        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_CONNECT_ERROR");
            }
        });

        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_RECONNECTING");
            }
        });

        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_RECONNECT");
            }
        });

        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_RECONNECT_ERROR");
            }
        });

        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_RECONNECT_ATTEMPT");
            }
        });

        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(interactTag, "  EVENT_ERROR");
            }
        });
    }

    /**
     * An inner class, so instances need an enclosing manager. call only logs, and the stored
     * callBack is never read here, so delivering events is left to subclasses.
     */
    public abstract class BaseEventListener implements Emitter.Listener {

        private final String logTag = "InteractEmitter";
        private ModelCallBack callBack;
        public final String eventName;

        public BaseEventListener(String eventName, ModelCallBack callBack) {
            this.callBack = callBack;
            this.eventName = eventName;
        }

        public void setCallBack(ModelCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void call(Object... args) {
            LogUtils.e(logTag, " InteractEmitter  " + "eventString = "
                    + eventName + "  data = " + args);
        }
    }
}
