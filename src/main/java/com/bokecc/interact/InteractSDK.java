/*
 * Process-wide singleton that, on its first init call, tries to load patches through CCRobust and
 * then keeps a weak reference to the given Context. The holder class creates the instance when
 * getInstance is first called. Class.forName throws when CCRobust is absent, and the catch then
 * skips patch loading. Each of the five patch callbacks is empty, so the loading result is never
 * acted on.
 */
package com.bokecc.interact;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class InteractSDK {
    private WeakReference<Context> contextRef;

    private static class SingletonHolder {
        public static InteractSDK instance = new InteractSDK();
    }

    public static InteractSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static and set to true before any work is done. Later init calls therefore return at once,
     * even with a different Context or after patch loading failed.
     */
    public static boolean isInit = false;

    private InteractSDK() {
    }

    public void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        try {
            Class<?> ccclss = Class.forName("com.bokecc.ccrobust.CCRobust");
            if (ccclss != null) {
                CCRobust.loadPatch(context, "com.bokecc.interact.patch", "com.bokecc.interact",
                        "1.0.0", false, true, new CCRobustCallBack() {
                            @Override
                            public void exceptionNotify(Throwable throwable, String message) {

                            }

                            @Override
                            public void logNotify(String message, String source) {

                            }

                            @Override
                            public void onPatchApplied(boolean success, Patch patch) {

                            }

                            @Override
                            public void onPatchFetched(boolean success, boolean fromNetwork, Patch patch) {

                            }

                            @Override
                            public void onPatchListFetched(boolean success, boolean fromNetwork, List<Patch> patches) {

                            }
                        });
            }
        } catch (Exception e) {
            // 补丁加载是可选的，失败时忽略
        }

        // A weak reference, so the SDK does not keep the Context from being garbage-collected.
        contextRef = new WeakReference<Context>(context);
    }
}
