package com.talrivel;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.BackendServer;

import com.talrivel.utils.Address;

/**
 * Starts the backend replacement with fresh seed data, and waits for the network answers that
 * loopj posts to the main thread.
 */
public class TestSupport {

    public static Backend startBackend() throws Exception {
        return BackendServer.start(Address.HOST);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen to change");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
