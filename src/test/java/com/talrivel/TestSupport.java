package com.talrivel;

import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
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

    /**
     * Also forgets Glide: its loads outlive a test, and one whose answer was still queued on the
     * main looper when the last test ended would never finish, holding back every later load of
     * the same image.
     */
    public static Backend startBackend() throws Exception {
        resetInstances(com.bumptech.glide.Glide.class);
        return BackendServer.start(Address.HOST);
    }

    /**
     * Polls the condition every 20 ms for up to ten seconds of wall time. The sleep gives loopj's
     * threads time to answer; idling the main looper then delivers what they posted. A condition
     * that is already true returns at once.
     */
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

    /**
     * Forgets the screens' static single instances (getInstance), as a new process would, so that
     * each test's activity makes its own.
     */
    public static void resetInstances(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only fields of the class's own type are cleared, so other static state survives.
                // Fields declared in a superclass are not visited.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** POSTs a form to an address of the backend and gives back its answer. */
    public static String post(String address, String form) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST. The "\A" delimiter makes next()
        // return the whole answer as one token; an empty answer makes it throw
        // NoSuchElementException.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * commit() writes at once, so a screen built or tapped right after this sees the user.
     */
    public static void logIn(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE).edit()
                .putInt("userId", userId).commit();
    }

    /** The list's own rows, without the header and footer a list may add. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    public static int rowCount(ListView list) {
        // A list without an adapter counts as empty.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** The text of a view of one of the list's own rows. */
    public static String rowText(ListView list, int row, int viewId) {
        // With no convertView, a fresh row is built on each call, so its text is the adapter's
        // data as it stands now.
        View view = rows(list).getView(row, null, list);
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }
}
