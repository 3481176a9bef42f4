/*
 * Downloads videos with OkHttp into a disk cache keyed by the md5 of the URL, and reports the
 * outcome on the main thread to callbacks held weakly. The callbacks map also marks downloads in
 * flight: a URL that already has an entry is not requested again, and the newer callback replaces
 * the older one. Each outcome (success, transport failure, HTTP error, write error) logs an SLS
 * event, then posts a runnable that removes the entry and notifies the callback if it is still
 * reachable. getCachedFile and isCached look up the same md5 key.
 */
package me.ele.o2oads.support;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.o2o.ad.utils.SdkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.DebugConfig;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;

import mtopsdk.xstate.XState;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 视频下载, 带缓存. 基于 OkHttp
 */
public final class VideoDownloader {

    public static final String TAG = "VideoTrace";
    private static VideoDiskCache cache = VideoDiskCache.getDefault();

    /**
     * A URL present as a key means its download has not finished yet.
     */
    static HashMap<String, WeakReference<VideoCallback>> callbacks = new HashMap<>();
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoDownloader() {

    }

    /**
     * 异步下载视频
     *
     * @param url      视频远程地址
     * @param callback 下载完成的回调
     */
    public static void downloadAsync(final String url, WeakReference<VideoCallback> callback) {
        // On a second call for the same URL, only the callback is swapped. The earlier caller is
        // never notified.
        boolean waiting = callbacks.containsKey(url);
        callbacks.put(url, callback);
        if (waiting) {
            return;
        }
        DebugUtil2.logInfoWithTag(TAG, Thread.currentThread().getName() + ", downloadAsync:\t" + url);
        final long startTime = System.currentTimeMillis();
        // A new client is built for each download, with the debug TLS setup from
        // HttpClientFactory.
        OkHttpClient client = HttpClientFactory.createClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, which is why each outcome is
        // posted to mainHandler.
        call.enqueue(new NetworkCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                reportFailure(e, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A response outside the 2xx range is reported as an HTTP error and nothing is
                // cached.
                if (response.isSuccessful()) {
                    try {
                        onDownloaded(response, url, startTime);
                    } catch (IOException e) {
                        reportIoError(e, url);
                    }
                } else {
                    reportHttpError(response, url);
                }
            }

        });
    }

    private static void reportHttpError(final Response response, final String url) {
        SlsTracker.getInstance().track((LogRecord) SlsEvent.newBuilder("o2o_ads_video_error", url)
                .putString("network", XState.getNetworkQuality())
                .put("res_code", response.code())
                .put("res_success", false)
                .put("res_msg", (Object) response.message())
                .build());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing the entry clears the in-flight mark so a later call downloads again. If
                // the callback was garbage collected, the result is dropped.
                WeakReference<VideoCallback> ref = callbacks.remove(url);
                if (ref != null && ref.get() != null) {
                    ref.get().onError("Response msg:" + response.message());
                }
            }
        });
    }

    private static void reportFailure(final IOException e, final String url) {
        final String errorMsg = DebugUtil2.getStackTraceString(e);
        SlsTracker.getInstance().track((LogRecord) SlsEvent.newBuilder("o2o_ads_video_error", url)
                .putString("network", XState.getNetworkQuality())
                .put("res_fail", true)
                .put("error_msg", (Object) errorMsg)
                .build());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WeakReference<VideoCallback> ref = callbacks.remove(url);
                if (ref != null && ref.get() != null) {
                    ref.get().onError(errorMsg);
                }
            }
        });
    }

    private static void reportIoError(IOException e, final String url) {
        final String errorMsg = DebugUtil2.getStackTraceString(e);
        SlsTracker.getInstance().track((LogRecord) SlsEvent.newBuilder("o2o_ads_video_error", url)
                .putString("network", XState.getNetworkQuality())
                .put("res_success", true)
                .put("res_io_exp", true)
                .put("res_msg", (Object) errorMsg)
                .build());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WeakReference<VideoCallback> ref = callbacks.remove(url);
                if (ref != null && ref.get() != null) {
                    ref.get().onError("Response msg:" + errorMsg);
                }
            }
        });
    }

    private static void onDownloaded(Response response, final String url, long startTime) throws IOException {
        // available() is only an estimate and may be 0. In that case the size is read from the
        // cached file after writing. For example, 2048 bytes gives 2.0 kb.
        float length = response.body().byteStream().available() / 1024f;
        // Stored under the md5 of the URL, the same key used by getCachedFile and isCached.
        cache.put(SdkUtil.md5(url), response.body().byteStream());
        if (length <= 0) {
            length = cache.getFile(SdkUtil.md5(url)).length() / 1024f;
        }
        final float size = length;
        // Elapsed time in seconds since downloadAsync, for example 1500 ms gives 1.5.
        final float time = (System.currentTimeMillis() - startTime) / 1000f;
        SlsTracker.getInstance().track((LogRecord) SlsEvent.newBuilder("o2o_ads_video_time", url)
                .putString("size", String.valueOf(size))
                .putString("time", String.valueOf(time))
                .putString("network", XState.getNetworkQuality())
                .put("debug", DebugConfig.DEBUG)
                .build());
        DebugUtil2.logErrorWithTag(TAG, time + "s, video size: " + size + "kb");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WeakReference<VideoCallback> ref = callbacks.remove(url);
                if (ref != null && ref.get() != null) {
                    // Success is reported through onProgress with the size in kb and the time in
                    // seconds.
                    ref.get().onProgress(url, size, time);
                }
            }
        });
    }

    public static File getCachedFile(String url) {
        return cache.getFile(SdkUtil.md5(url));
    }

    /**
     * 视频本地路径是否存在
     */
    public static boolean isCached(String url) {
        // True only once a file exists under the URL's md5 key.
        return cache.getFile(SdkUtil.md5(url)).exists();
    }

    private static void clearDirectory(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only regular files at the top level are deleted. Subdirectories are left untouched.
            if (file.isDirectory()) {
                continue;
            }
            file.delete();
        }
    }


    private static void writeToFile(InputStream inputStream, File output) throws IOException {
        // Copies the whole stream into output, replacing any existing content.
        BufferedSink sink = Okio.buffer(Okio.sink(output));
        sink.writeAll(Okio.source(inputStream));
        sink.flush();
        sink.close();
    }

    private static String toBase64(String str) {
        // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks into
        // the result.
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    public interface VideoCallback {
        void onProgress(String url, float size, float time);

        void onError(String message);
    }
}
