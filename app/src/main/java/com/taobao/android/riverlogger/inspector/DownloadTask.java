/*
 * Downloads a URL with an HTTP GET on a background thread and reports the body, or a failure
 * reason, as text. sendRequest queues a new task on a shared pool. run fetches and, if needed,
 * un-gzips the body, decodes it as UTF-8, closes its resources and then calls the callback on the
 * worker thread.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class DownloadTask implements Runnable {
    /**
     * On success, result is the response body; otherwise it is a reason such as "status code 404"
     * or an exception's text.
     */
    public interface FinishedCallback {
        void finished(boolean success, String result);
    }

    private static transient IpChange $ipChange;

    /**
     * With no core threads and a SynchronousQueue, each task is handed to an idle thread or gets a
     * new one, with no upper limit in practice. Idle threads end after 3 seconds.
     */
    private static final ExecutorService _taskQueue = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 3L, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new ThreadFactory() {
                private static transient IpChange $ipChange;

                @Override
                public Thread newThread(Runnable r) {
                    IpChange ipChange_86084 = $ipChange;
                    boolean isSupport_86084 = AndroidInstantRuntime.support(ipChange_86084, "86084");
                    if (isSupport_86084) {
                        return (Thread) ipChange_86084.ipc$dispatch("86084", new Object[]{this, r});
                    }

                    return new Thread(r, "RiverLogger.Download_" + r.hashCode());
                }
            });

    private final String _url;
    private final FinishedCallback _callback;

    private DownloadTask(String url, FinishedCallback cb) {
        _url = url;
        _callback = cb;
    }

    static public void sendRequest(@NonNull String url, @NonNull FinishedCallback callback) {
        IpChange ipChange_86171 = $ipChange;
        boolean isSupport_86171 = AndroidInstantRuntime.support(ipChange_86171, "86171");
        if (isSupport_86171) {
            ipChange_86171.ipc$dispatch("86171", new Object[]{url, callback});
            return;
        }

        // Returns at once; the callback later runs on the pool thread, not the caller's thread.
        _taskQueue.execute(new DownloadTask(url, callback));
    }

    @Override
    public void run() {
        IpChange ipChange_86130 = $ipChange;
        boolean isSupport_86130 = AndroidInstantRuntime.support(ipChange_86130, "86130");
        if (isSupport_86130) {
            ipChange_86130.ipc$dispatch("86130", new Object[]{this});
            return;
        }

        boolean finishSuccess = false;
        String finishMessage = "";

        ByteArrayOutputStream stream = new ByteArrayOutputStream(8192);
        InputStream requestStream = null;
        HttpURLConnection httpConnection = null;

        try {
            httpConnection = (HttpURLConnection) (new URL(_url)).openConnection();
            // Redirects are followed by HttpURLConnection itself, so a redirect that ends at a 200
            // page still counts as success.
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Accept-Encoding", "gzip");
            int code = httpConnection.getResponseCode();
            // Only status 200 is read; any other status, including other 2xx codes, is reported as
            // a failure with its number.
            if (code ==  HttpURLConnection.HTTP_OK) {
                requestStream = httpConnection.getInputStream();
                // The body is unwrapped only when the server says it is gzip, since asking for
                // gzip does not guarantee it.
                if (TextUtils.equals("gzip", httpConnection.getHeaderField("Content-Encoding"))) {
                    requestStream = new GZIPInputStream(requestStream);
                }

                byte[] buffer = new byte[8192];
                int length;
                while ((length = requestStream.read(buffer, 0, buffer.length)) != -1) {
                    stream.write(buffer,0, length);
                }

                // The bytes are decoded as UTF-8 whatever charset the server declares.
                finishMessage = stream.toString("utf-8");
                finishSuccess = true;
            } else {
                finishMessage = "status code " + code;
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, an I/O error or bad gzip data, becomes the
            // failure message.
            finishMessage = e.toString();
        } finally {
            if (requestStream != null) {
                try {
                    requestStream.close();
                } catch (Exception e) {

                }
            }

            try {
                stream.close();
            } catch (IOException e) {

            }

            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        // Called once, after cleanup and outside the try, so an exception thrown by the callback
        // is not caught here.
        _callback.finished(finishSuccess, finishMessage);
    }
}
