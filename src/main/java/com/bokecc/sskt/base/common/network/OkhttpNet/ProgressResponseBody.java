/*
 * Wraps an OkHttp response body so that reading it reports download progress to a
 * ProgressListener. Content type and length come straight from the wrapped body. source() lazily
 * builds one buffered source over a forwarding source, and that source's read method counts bytes
 * and fires the listener. Each method first asks PatchProxy, and when the result is supported it
 * returns that result instead of running its own body. Progress is reported only as the caller
 * reads the stream, and on the thread that does the reading.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import com.bokecc.okhttp.MediaType;
import com.bokecc.okhttp.ResponseBody;
import com.bokecc.okio.Buffer;
import com.bokecc.okio.BufferedSource;
import com.bokecc.okio.ForwardingSource;
import com.bokecc.okio.Okio;
import com.bokecc.okio.Source;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    /**
     * Handed to every PatchProxy.proxy call in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 下载回调
    private final ProgressListener progressListener;
    // 真实的ResponseBody
    private final ResponseBody responseBody;
    /**
     * Created on the first source() call and reused after that, so every caller reads through one
     * buffer and one byte counter.
     */
    private BufferedSource bufferedSource;

    /**
     * 构造方法，得到原先的ResponseBody和当前的下载回调
     *
     * @param responseBody     实质的请求体
     * @param progressListener 进度监听回调
     */
    ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    // 获取ContentType
    @Override
    public MediaType contentType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 815, new Class[]{}, MediaType.class);
        if (patchProxyResult.isSupported) {
            return (MediaType) patchProxyResult.result;
        }
        return responseBody.contentType();
    }

    // 获取contentLength
    @Override
    public long contentLength() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 816, new Class[]{}, long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        return responseBody.contentLength();
    }

    // 重写source方法,这个才是真正的请求体，之前的contentLength和contentType等都是为了这个服务的
    @Override
    public BufferedSource source() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 817, new Class[]{}, BufferedSource.class);
        if (patchProxyResult.isSupported) {
            return (BufferedSource) patchProxyResult.result;
        }
        if (bufferedSource == null) {
            // The wrapped body's source is wrapped once for counting and then buffered.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 818, new Class[]{Source.class}, Source.class);
        if (patchProxyResult.isSupported) {
            return (Source) patchProxyResult.result;
        }
        return new ForwardingSource(source) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // 当前读取字节数
            long totalBytesRead = 0L;

            // Makes onProgressStart fire only once, on the first read, even when the length is
            // unknown and totalBytesRead stays at zero.
            boolean isStart = true;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sink, byteCount}, this, changeQuickRedirect, false, 819, new Class[]{Buffer.class, long.class}, long.class);
                if (patchProxyResult.isSupported) {
                    return (long) patchProxyResult.result;
                }
                long bytesRead = super.read(sink, byteCount);
                // read()返回读取的原字节长度，当读取完成的时候会返回-1
                // 将当前读取字节数与原来的累加，得到总共已经读取的字节数

                if (totalBytesRead == 0 && isStart) {
                    // A negative content length means the length is unknown, and it is reported as
                    // -1. The start call comes after the first read returns, so an empty body gets
                    // start and then finish.
                    progressListener.onProgressStart(ProgressResponseBody.this.contentLength() < 0 ? -1 : ProgressResponseBody.this.contentLength());
                    isStart = false;
                }

                // Every read that returns -1 calls onProgressFinish and passes the -1 on to the
                // caller.
                if (bytesRead == -1) {
                    progressListener.onProgressFinish();
                    return bytesRead;
                }

                // When the length is unknown, each call reports only this chunk's size, not a
                // running total, and totalBytesRead is left unchanged.
                if (ProgressResponseBody.this.contentLength() < 0) {
                    progressListener.onProgressChanged(bytesRead, -1);
                    return bytesRead;
                }

                // Example: a length of 1000 read as 400 and then 600 gives onProgressChanged(400,
                // 1000), then (1000, 1000), then finish on -1.
                totalBytesRead += bytesRead;
                // 回调当前下载进度
                progressListener.onProgressChanged(totalBytesRead, ProgressResponseBody.this.contentLength());
                return bytesRead;
            }
        };
    }
}
