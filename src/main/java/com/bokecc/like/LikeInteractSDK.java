/*
 * Process-wide entry point that prepares the like feature. init starts InteractSDK with the given
 * context. Then, if the CCRobust class can be loaded, it asks CCRobust to fetch and apply patches
 * for the interact package, using callbacks that do nothing. Any exception in that block is
 * swallowed, and the context is kept only through a weak reference.
 */
package com.bokecc.like;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class LikeInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * 单例对象实例
         */
        public static LikeInteractSDK instance = new LikeInteractSDK();
    }

    /**
     * Returns the one instance held by SingletonHolder; the JVM creates it on first access, so it
     * is built lazily and only once.
     */
    public static LikeInteractSDK getInstance() {
        return SingletonHolder.instance;
    }

    private WeakReference<Context> contextRef;

    public void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            InteractSDK.getInstance().init(context);
            // 集成了热修复库时才加载补丁
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                CCRobust.loadPatch(context, "com.bokecc.interact.patch", "com.bokecc.interact", "1.0.0", false, true, new CCRobustCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void exceptionNotify(Throwable throwable, String where) {
                    }

                    @Override
                    public void logNotify(String log, String where) {
                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {
                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                    }

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                    }
                });
            }
        } catch (Exception e) {
        }

        // Assigned after the try block, so it is set even when SDK init or patch loading fails. It
        // is weak so this singleton does not keep the context alive.
        contextRef = new WeakReference<>(context);
    }

    private LikeInteractSDK() {
    }
}
