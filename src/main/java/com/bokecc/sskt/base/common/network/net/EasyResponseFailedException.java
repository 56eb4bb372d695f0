/*
 * An IOException that carries an EasyResponse which arrived but was not successful, so failure
 * handlers can still read its code, headers and text; its message is the response's status
 * message.
 */
package com.bokecc.sskt.base.common.network.net;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;

public class EasyResponseFailedException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EasyResponse mResponse;

    /**
     * The response must not be null, because getMessage dereferences it.
     */
    public EasyResponseFailedException(EasyResponse response) {
        this.mResponse = response;
    }

    public EasyResponse getResponse() {
        return this.mResponse;
    }

    /**
     * The message is read from the response on each call, not when the exception is built.
     */
    public String getMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 883, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return this.mResponse.message();
        }
    }
}
