/*
 * Checks the login screen against the test backend. logIn builds a fresh screen, fills account and
 * password, taps login, and waits until the screen finishes or a toast appears. A right password
 * finishes the screen, stores user id 1 under "userId" and broadcasts "changeHeader". A wrong or
 * empty field toasts and leaves the stored id at 0.
 */
package com.talrivel.jcyikao;

import android.content.Context;
import android.widget.EditText;

import com.talrivel.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    private LoginActivity logIn(String account, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // Cleared first so a toast from an earlier call cannot end the wait at once. Waiting for
        // either outcome is needed because a failed login never finishes the screen.
        ShadowToast.reset();
        activity.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Reads the id from the "userId" preferences file; 0 is the default when none is stored.
     */
    private int storedUserId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE)
                .getInt("userId", 0);
    }

    @Test
    public void rightPasswordStoresTheUserAndTellsTheOtherScreens() throws Exception {
        LoginActivity activity = logIn("student", "123456");

        assertTrue(activity.isFinishing());
        assertEquals(1, storedUserId());
        // The first broadcast recorded in the test must be "changeHeader".
        assertEquals("changeHeader", shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheMessageAndStaysLoggedOut() throws Exception {
        LoginActivity activity = logIn("student", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An empty password gets the fill-in-both-fields message, and no id is stored.
        logIn("student", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedUserId());
    }
}
