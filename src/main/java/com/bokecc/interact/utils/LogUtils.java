/*
 * Static logging helpers that pass a tag and message to the matching Tools log method for the
 * error, warn, info and debug levels. Each method first asks PatchProxy whether a loaded patch
 * handles the call, and returns early if it does. Otherwise any Exception thrown by Tools is
 * caught and its stack trace printed, so a logging call never throws to its caller.
 */
package com.bokecc.interact.utils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class LogUtils {
    /**
     * All four methods pass this to PatchProxy as the redirect, and nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * log类型-error
     */
    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 51, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.loge(tag, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * log类型-warn
     */
    public static void w(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 52, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logw(tag, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * log类型-info
     */
    public static void i(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 53, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logi(tag, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * log类型-debug
     */
    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 54, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logd(tag, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
