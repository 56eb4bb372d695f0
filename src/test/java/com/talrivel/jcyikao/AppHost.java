/*
 * Runs the app once under Robolectric as a smoke harness rather than an assertion test.
 * StartActivity is built and given four seconds of main-looper time. Each activity it starts is
 * then built from its intent in turn, and the last one becomes the reported screen. After a
 * two-second window of real time, that screen's shown, non-empty texts are printed and the backend
 * is stopped.
 */
package com.talrivel.jcyikao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the backend replacement, launches StartActivity as Android would, lets its delay pass,
 * follows the screens it opens, lets the network answers arrive, and prints the screen that
 * shows: the activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        // setup() drives create, start and resume, so the start screen's delayed work is already
        // posted when the looper is advanced below.
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next;
        // Each built activity may start another. This loop drains the application's queue of
        // started intents and keeps the last screen opened, ending when none is pending.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Network answers arrive asynchronously, so real time has to pass. Every 20 ms the main
        // looper is drained so posted callbacks can update the screen; that gives about 100 rounds
        // in 2000 ms.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        BackendServer.stop();
    }

    /**
     * Depth-first walk of the view tree. A TextView contributes its text only when it is shown and
     * non-empty; any other ViewGroup is walked in child order, so texts come out in layout order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
