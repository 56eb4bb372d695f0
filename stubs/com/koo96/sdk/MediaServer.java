package com.koo96.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;

/**
 * Replacement of the koo96 SDK's local media server (no registry serves the SDK): it hands back a
 * playable location of a downloaded file, on the main thread, or reports that there is none.
 */
public final class MediaServer {

    public static void prepareLocalFileAsync(final String path, int mode, int n, final OnPreparedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (new File(path).isFile()) {
                    listener.onPrepared("file://" + path);
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface OnPreparedListener {
        void onPrepared(String url);

        void onPrepared(JSONObject info);

        void onError();
    }
}
