/*
 * Wraps an okhttp response and reads its whole body into a string once, at construction, so
 * callers can fetch the text as often as they like. Status code, message, URL, headers, success
 * flag and text form are read from the raw response on each call. Each of those accessors first
 * calls PatchProxy.proxy and returns the value it supplies when isSupported is set; otherwise it
 * falls back to the raw response.
 */
package com.bokecc.sskt.base.common.network.net;

import com.bokecc.okhttp.Headers;
import com.bokecc.okhttp.Response;
import com.bokecc.okhttp.ResponseBody;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;

public final class EasyResponse {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call in this class; each method
     * gives its own fixed index along with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String data;
    private final Response rawResponse;
    private final ResponseBody body;

    /**
     * Package-private, so callers outside this package only get instances from the network layer;
     * if reading the body throws, the IOException escapes and no half-filled response exists.
     */
    EasyResponse(Response rawResponse, ResponseBody body) throws IOException {
        this.rawResponse = rawResponse;
        this.body = body;
        // string() consumes the okhttp body stream, so the text must be read through string()
        // here; reading body() again afterwards finds the stream already used.
        this.data = body.string();
    }

    public String string() {
        return this.data;
    }

    public Response raw() {
        return this.rawResponse;
    }

    public int code() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return this.rawResponse.code();
        }
    }

    public String message() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return this.rawResponse.message();
        }
    }

    public String url() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The URL is taken from the request attached to the response rather than from a stored
            // field, and is converted to text on every call.
            return this.rawResponse.request().url().toString();
        }
    }

    public Headers headers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Headers.class);
        if (result.isSupported) {
            return (Headers) result.result;
        } else {
            return this.rawResponse.headers();
        }
    }

    /**
     * okhttp counts a response as successful when its code is in 200..299, so 204 passes and 304
     * does not.
     */
    public boolean isSuccessful() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.rawResponse.isSuccessful();
        }
    }

    public ResponseBody body() {
        return this.body;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return this.rawResponse.toString();
        }
    }
}
