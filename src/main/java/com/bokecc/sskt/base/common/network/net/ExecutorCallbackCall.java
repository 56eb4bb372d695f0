/*
 * An EasyCall decorator that forwards request, cancel, state queries and cloning to a delegate,
 * and on enqueue moves the delegate's results onto a given Executor. Results travel from the
 * delegate to an inner EasyCallback, then into a Runnable on callbackExecutor, and finally to the
 * caller's callback, which receives this wrapper as the call. On the executor, a cancelled
 * delegate turns a response into an IOException("Canceled"), and a non-2xx response becomes an
 * EasyResponseFailedException. Transport failures are passed through unchanged. Each method first
 * consults PatchProxy.proxy and skips its own work when isSupported is set.
 */
package com.bokecc.sskt.base.common.network.net;

import com.bokecc.okhttp.Request;
import com.bokecc.okhttp.Response;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;
import java.util.concurrent.Executor;

public class ExecutorCallbackCall implements EasyCall {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every callback to the caller runs on this executor; the wrapper holds no other state.
     */
    final Executor callbackExecutor;
    final EasyCall delegate;

    public ExecutorCallbackCall(Executor callbackExecutor, EasyCall delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    public Response execute() throws IOException {
        return null;
    }

    public Request request() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            return this.delegate.request();
        }
    }

    /**
     * A null callback is accepted: the delegate still runs, and its results are simply dropped on
     * the executor.
     */
    public void enqueue(final EasyCallback callback) {
        // When the proxy reports support, the delegate is never enqueued, so no callback fires at
        // all.
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 891, new Class[]{EasyCallback.class}, Void.TYPE).isSupported) {
            // Results from the delegate are handed over to the callback on the callback executor
            this.delegate.enqueue(new EasyCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // This runs on whatever thread the delegate reports on; the only work done here is
                // handing off to callbackExecutor.
                public void onResponse(EasyCall call, final EasyResponse response) {
                    if (!PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 896, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                        ExecutorCallbackCall.this.callbackExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 898, new Class[0], Void.TYPE).isSupported) {
                                    if (callback != null) {
                                        // Cancellation is checked when the Runnable runs, not when
                                        // the response arrived, so a cancel() made after arrival
                                        // but before dispatch still turns a successful response
                                        // into a failure.
                                        if (ExecutorCallbackCall.this.delegate.isCanceled()) {
                                            // The wrapper, not the delegate, is passed as the
                                            // call, so a caller that cancels or clones it goes
                                            // through this class.
                                            callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                                        } else if (response.isSuccessful()) {
                                            callback.onResponse(ExecutorCallbackCall.this, response);
                                        } else {
                                            // For example, a 404 response arrives here as an
                                            // EasyResponseFailedException whose getMessage returns
                                            // the response's status message.
                                            callback.onFailure(ExecutorCallbackCall.this, new EasyResponseFailedException(response));
                                        }

                                    }
                                }
                            }
                        });
                    }
                }

                // Failures skip the isCanceled check and reach the callback with the original
                // throwable.
                public void onFailure(EasyCall call, final Throwable t) {
                    if (!PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 897, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                        ExecutorCallbackCall.this.callbackExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899, new Class[0], Void.TYPE).isSupported) {
                                    if (callback != null) {
                                        callback.onFailure(ExecutorCallbackCall.this, t);
                                    }

                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Only the delegate holds the cancelled state, and the dispatch Runnable reads it from there,
     * so this forwarding call is what makes pending results report "Canceled".
     */
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 892, new Class[0], Void.TYPE).isSupported) {
            this.delegate.cancel();
        }
    }

    public boolean isExecuted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 893, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.delegate.isExecuted();
        }
    }

    /**
     * This reflects the delegate, so it matches the check made before each response is dispatched.
     */
    public boolean isCanceled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 894, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.delegate.isCanceled();
        }
    }

    public EasyCall clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 895, new Class[0], EasyCall.class);
        if (result.isSupported) {
            return (EasyCall) result.result;
        } else {
            // The new wrapper gets a fresh clone of the delegate, so it can run again and is
            // cancelled on its own.
            return new ExecutorCallbackCall(this.callbackExecutor, this.delegate.clone());
        }
    }
}
