/*
 * Chooses the stream library by live type: class lives get ClassStreamLib and all others
 * StandardStreamLib.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import com.bokecc.sdk.mobile.live.stream.standard.StandardStreamLib;

public class StreamLibFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建直接库操作对象
     *
     * @param isClass 是否聊教直播
     * @return 对应哪个库的直播流对象
     */
    public static BaseStreamLib create(boolean isClass) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the proxy argument
        // array; a supported result is returned in place of a new library.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isClass ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1549, new Class[]{boolean.class}, BaseStreamLib.class);
        if (proxy.isSupported) {

            return (BaseStreamLib) proxy.result;
        }
        // Each call creates a fresh instance; nothing is cached or shared between calls.
        return isClass ? new ClassStreamLib() : new StandardStreamLib();
    }
}
