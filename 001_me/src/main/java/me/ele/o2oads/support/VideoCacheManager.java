/*
 * Downloads video files in the background with OkHttp, stores each in a disk cache keyed by the
 * MD5 of its URL, and reports timing and failures to the SLS tracker. download records a weakly
 * held callback per URL in pendingRequests and starts a new request only when no entry for that
 * URL exists. The OkHttp callback then goes to onDownloadSuccess or one of three error reporters.
 * Each of these posts a Runnable to the main thread that removes the URL's entry and notifies its
 * callback if it is still reachable. getCacheFile and isCached look up the same MD5-keyed entry.
 */
package me.ele.o2oads.support;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.utils.SdkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.AppState;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;

import mtopsdk.xstate.XState;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 视频异步缓存
 */
public final class VideoCacheManager {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(497541798);
    }

    public static final String TAG = "VideoTrace";
    /**
     * Shared disk store; every read and write is keyed by SdkUtil.md5(url), so one URL always maps
     * to one cache entry.
     */
    private static VideoDiskCache fileStore = VideoDiskCache.create();

    private VideoCacheManager() {
    }

    /**
     * Methods are called on the main thread; onSuccess gets the size in KB and the seconds elapsed
     * since download was called.
     */
    public interface VideoCallback {
        void onSuccess(String url, float sizeInKB, float timeInSeconds);

        void onError(String msg);
    }

    /**
     * Maps each URL to the callback of its latest caller; an entry lives from the first download
     * call until that request's main-thread Runnable removes it. Weak references mean a pending
     * download does not keep the caller reachable; if it is collected first, the result is
     * dropped.
     */
    static HashMap<String, WeakReference<VideoCallback>> pendingRequests = new HashMap<>();
    /**
     * Bound to the main looper, so every VideoCallback method runs on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(final String url, WeakReference<VideoCallback> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52702")) {
            ipChange.ipc$dispatch("52702", new Object[]{url, callback});
            return;
        }
        // Must be read before the put below. Example: two calls for URL A before the first
        // finishes: the second sees ongoing true, overwrites the stored callback and returns, so
        // only the second caller is notified when the single request ends.
        final boolean ongoing = pendingRequests.containsKey(url);
        pendingRequests.put(url, callback);
        if (ongoing) {
            return;
        }
        DebugLog.infoWithTag(TAG, Thread.currentThread().getName() + ", downloadAsync:\t" + url);
        // Captured here, so the reported time also covers queueing as well as transfer.
        final long startTime = System.currentTimeMillis();
        OkHttpClient client = HttpClientFactory.createUnsafeClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the request asynchronously and its callbacks come on an OkHttp worker
        // thread, which is why every outcome is posted to mainHandler.
        call.enqueue(new LoggingCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1396299187);
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52808")) {
                    ipChange2.ipc$dispatch("52808", new Object[]{this, call, e});
                    return;
                }
                super.onFailure(call, e);
                reportNetworkError(e, url);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52826")) {
                    ipChange2.ipc$dispatch("52826", new Object[]{this, call, response});
                    return;
                }
                super.onResponse(call, response);
                // A non-2xx response goes to reportResponseError; an IOException while storing the
                // body goes to reportIoError, which is logged with res_success true.
                if (response.isSuccessful()) {
                    try {
                        onDownloadSuccess(response, url, startTime);
                    } catch (IOException e) {
                        reportIoError(e, url);
                    }
                } else {
                    reportResponseError(response, url);
                }
            }

            @Override
            protected void finish() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52820")) {
                    ipChange2.ipc$dispatch("52820", new Object[]{this});
                    return;
                }
                super.finish();
            }
        });
    }

    private static void reportResponseError(final Response response, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52749")) {
            ipChange.ipc$dispatch("52749", new Object[]{response, url});
            return;
        }
        // Records the HTTP code and message; res_success false separates these from transport
        // failures (res_fail) and write failures (res_io_exp).
        SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads_video_error", url).put("network", XState.getNetworkQuality()).put("res_code", Integer.valueOf(response.code())).put("res_success", Boolean.valueOf(false)).put("res_msg", (Object) response.message()).build());
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1396299188);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52790")) {
                    ipChange2.ipc$dispatch("52790", new Object[]{this});
                    return;
                }
                // The entry is removed even when the callback has been collected, so a later
                // download of the same URL starts a new request.
                WeakReference<VideoCallback> remove = pendingRequests.remove(url);
                if (remove != null && remove.get() != null) {
                    remove.get().onError("Response msg:" + response.message());
                }
            }
        });
    }

    private static void reportNetworkError(IOException e, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52714")) {
            ipChange.ipc$dispatch("52714", new Object[]{e, url});
            return;
        }
        // The full stack trace text serves as both the logged error_msg and the message passed to
        // onError.
        final String message = DebugLog.stackTraceToString(e);
        SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads_video_error", url).put("network", XState.getNetworkQuality()).put("res_fail", Boolean.valueOf(true)).put("error_msg", (Object) message).build());
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1396299189);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52641")) {
                    ipChange2.ipc$dispatch("52641", new Object[]{this});
                    return;
                }
                WeakReference<VideoCallback> remove = pendingRequests.remove(url);
                if (remove != null && remove.get() != null) {
                    remove.get().onError(message);
                }
            }
        });
    }

    private static void reportIoError(IOException e, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52708")) {
            ipChange.ipc$dispatch("52708", new Object[]{e, url});
            return;
        }
        final String message = DebugLog.stackTraceToString(e);
        SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads_video_error", url).put("network", XState.getNetworkQuality()).put("res_success", Boolean.valueOf(true)).put("res_io_exp", Boolean.valueOf(true)).put("res_msg", (Object) message).build());
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1396299190);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52772")) {
                    ipChange2.ipc$dispatch("52772", new Object[]{this});
                    return;
                }
                WeakReference<VideoCallback> remove = pendingRequests.remove(url);
                if (remove != null && remove.get() != null) {
                    remove.get().onError("Response msg:" + message);
                }
            }
        });
    }

    private static void onDownloadSuccess(Response response, final String url, long startTime) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52725")) {
            ipChange.ipc$dispatch("52725", new Object[]{response, url, Long.valueOf(startTime)});
            return;
        }
        // available() counts only bytes readable without blocking and is read before the stream is
        // consumed; if it is not above zero, the size comes from the cached file's length after
        // writing. Example: 0 available and a 2,048,000-byte file give 2000.0 KB.
        float fileSize = response.body().byteStream().available() / 1024.0f;
        // This consumes the body stream; an IOException here propagates to onResponse, which hands
        // it to reportIoError.
        fileStore.write(SdkUtil.md5(url), response.body().byteStream());
        if (!(fileSize > 0)) {
            fileSize = fileStore.getEntryFile(SdkUtil.md5(url)).length() / 1024.0f;
        }
        // Example: started at 1,000 ms and now 4,500 ms gives 3.5 seconds.
        final float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads_video_time", url).put("size", fileSize + "").put("time", time + "").put("network", XState.getNetworkQuality()).put("debug", Boolean.valueOf(AppState.isDebugMode)).build());
        DebugLog.errorWithTag(TAG, time + "s, video size: " + fileSize + "kb");
        // fileSize is reassigned above, so this final copy lets the Runnable capture it.
        final float sizeInKB = fileSize;
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1396299191);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52838")) {
                    ipChange2.ipc$dispatch("52838", new Object[]{this});
                    return;
                }
                WeakReference<VideoCallback> remove = pendingRequests.remove(url);
                if (remove != null && remove.get() != null) {
                    remove.get().onSuccess(url, sizeInKB, time);
                }
            }
        });
    }

    /**
     * Returns the entry's path whether or not the file exists; isCached checks presence.
     */
    public static File getCacheFile(String url) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52690") ? (File) ipChange.ipc$dispatch("52690", new Object[]{url}) : fileStore.getEntryFile(SdkUtil.md5(url));
    }

    public static boolean isCached(String url) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52718") ? ((Boolean) ipChange.ipc$dispatch("52718", new Object[]{url})).booleanValue() : fileStore.getEntryFile(SdkUtil.md5(url)).exists();
    }

    private static void clearDir(File dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52694")) {
            ipChange.ipc$dispatch("52694", new Object[]{dir});
            return;
        }
        // listFiles returns null for a non-directory or unreadable path, in which case nothing is
        // deleted; only plain files directly inside are removed, subdirectories are left.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                file.delete();
            }
        }
    }

    private static void writeStreamToFile(InputStream inputStream, File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52720")) {
            ipChange.ipc$dispatch("52720", new Object[]{inputStream, file});
            return;
        }
        // The whole stream is written into the file, replacing existing content, and flushed
        // before the sink is closed.
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeAll(Okio.source(inputStream));
        sink.flush();
        sink.close();
    }

    private static String base64Encode(String str) {
        IpChange ipChange = $ipChange;
        // Flag 0 is Base64.DEFAULT, which inserts line breaks; the input bytes use the platform
        // default charset.
        return AndroidInstantRuntime.support(ipChange, "52679") ? (String) ipChange.ipc$dispatch("52679", new Object[]{str}) : new String(Base64.encode(str.getBytes(), 0));
    }
}
