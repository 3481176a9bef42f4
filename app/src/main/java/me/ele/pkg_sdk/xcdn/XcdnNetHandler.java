/*
 * Downloads package files through a single shared XcdnEngine and turns each result into a
 * NetworkResponse2 whose url field carries a status code as text, not an address. A request passes
 * when it has a 32-character md5 or when its url ends in a file name with an extension. It then
 * downloads into a timestamped temp file under the pkg_sdk cache directory and waits up to 15
 * seconds on a latch for the engine callback, cancelling and reporting -10002 when the wait runs
 * out. When the multiple-request config allows it, per-resCacheKey progress codes go into a static
 * map that getRecordedResult reads.
 */
package me.ele.pkg_sdk.xcdn;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.pkg_sdk.cache2.PackageDiskCache;
import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class XcdnNetHandler implements NetworkHandler {
    private static final String TAG = "XcdnNetHandler";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * handler.
     */
    private static volatile XcdnNetHandler instance = null;

    /**
     * Static, so it is shared by every caller: it maps resCacheKey to the last code written by
     * markStarted, recordResult or markFinished.
     */
    private static final ConcurrentHashMap<String, Integer> completedTasks = new ConcurrentHashMap<>();

    private volatile XcdnEngine engine;

    private final File cacheDir;

    /**
     * Caps the engine at 20 concurrent downloads and resolves the cache directory that
     * buildTempPath writes into.
     */
    private XcdnNetHandler(Context context) {
        HashMap<String, String> configMap = new HashMap<>();
        configMap.put("max_concurrent_download_task", "20");
        engine = new XcdnEngine(context);
        engine.setGlobalConfigs(configMap);

        this.cacheDir = PackageDiskCache.DiskCacheConfig.resolveCacheDir(context, "pkg_sdk");
    }

    /**
     * Each request header with a non-empty key and value becomes a parameter named by the prefix
     * plus the key; for example, header Accept: x gives xcdn_http_header_Accept = x. Any throwable
     * while copying headers is logged, and the parameters gathered so far are still returned.
     */
    public HashMap<String, String> buildDownloadParams(NetworkRequest2 request, String md5) {
        HashMap<String, String> params = new HashMap<>(8);

        params.put("dwn_prio", getPriority());
        // md5 serves as both the integrity check and the source id; with no md5, neither parameter
        // is sent.
        if (!TextUtils.isEmpty(md5)) {
            params.put("md5", md5);
            params.put("source_id", md5);
        }
        params.put("use_backup_storage", "1");
        params.put("biz_id", "30");

        params.put("support_http", "1");
        params.put("retry_count", "0");
        params.put("http_read_timeout", "5000");

        if (isP2pDisabled()) {
            params.put("disable_p2p", "1");
        }

        try {
            if (request != null && request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    params.put("xcdn_http_header_" + entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        return params;
    }

    /**
     * An empty or missing config falls back to priority "0".
     */
    private String getPriority() {
        String prio = PkgSdkManager.getDataSource().getConfig("xcdn_config_priority");
        return TextUtils.isEmpty(prio) ? "0" : prio;
    }

    private boolean isP2pDisabled() {
        return "1".equals(PkgSdkManager.getDataSource().getConfig("xcdn_config_disable_p2p"));
    }

    /**
     * Defaults to true, so results are recorded unless the config turns this off.
     */
    private boolean isMultipleRequestEnabled() {
        return PkgSdkManager.getDataSource().getBooleanConfig("xcdn_config_multiple_request", true);
    }

    public static XcdnNetHandler getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (XcdnNetHandler.class) {
                if (instance == null) {
                    instance = new XcdnNetHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public @NonNull
    NetworkResponse2 requestSync(final @NonNull NetworkRequest2 request) {
        final String url = request.getUrl();
        final String md5 = request.getJsonBody() != null ? request.getJsonBody().getString("md5") : null;

        final NetworkResponse2 response = new NetworkResponse2();

        // "412" stays as the result when validation fails.
        response.setUrl("412");
        if (!isValidKey(url, md5)) {
            return response;
        }
        String resCacheKey = request.getJsonBody() != null ? request.getJsonBody().getString("resCacheKey") : null;
        if (!TextUtils.isEmpty(resCacheKey)) {
            if (completedTasks.contains(resCacheKey)) {
                response.setUrl("503");
                Logger2.warn(TAG, "requestSync task has run:" + url);
                return response;
            }
            markStarted(resCacheKey);
        }
        // Copied into a final local so the anonymous callback can capture it; it may be null,
        // which the mark methods ignore.
        final String resKey = resCacheKey;
        final String tempPath = buildTempPath(resolveFileKey(url, md5));

        final CountDownLatch latch = new CountDownLatch(1);
        final XcdnEventCallback callback = new XcdnEventCallback() {
            @Override
            void onFailed(long taskId, int event, int errorCode, String extra) {
                response.setUrl(String.valueOf(errorCode));
                latch.countDown();
            }

            @Override
            void onSucceeded(long taskId, int event, int errorCode, String extra) {
                response.setUrl(String.valueOf(errorCode));
                response.setFile(new File(tempPath));
                latch.countDown();
            }

            @Override
            void onProgress(long taskId, int event, int errorCode, String extra) {
                // Progress events store their code under resCacheKey, and getRecordedResult can
                // read it while the download runs.
                recordResult(resKey, errorCode);
            }
        };

        long taskId = engine.xcdnDownload(url, tempPath, buildDownloadParams(request, md5), callback);
        // An id below 1 means the engine did not start a task, and that id itself becomes the
        // status.
        if (taskId < 1) {
            response.setUrl(String.valueOf(taskId));
            markFinished(resKey);
            return response;
        }

        try {
            // The return value of await is ignored; completion is judged by the callback's
            // isCompleted, so a late callback cannot be mistaken for success.
            latch.await(15000L, TimeUnit.MILLISECONDS);
            if (!callback.isCompleted()) {
                engine.cancelDownload(taskId);
                response.setUrl(String.valueOf(-10002));
                markFinished(resKey);
                return response;
            }
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        markFinished(resKey);
        return response;
    }

    /**
     * Appending elapsedRealtime keeps repeated downloads of one key apart; key k at 12345 ms gives
     * <cacheDir>/k12345.tmp.
     */
    private String buildTempPath(String key) {
        return cacheDir.getAbsolutePath() + File.separator + key + SystemClock.elapsedRealtime() + ".tmp";
    }

    /**
     * The md5 is used as given; without it the url is hashed, and if hashing throws, the url text
     * itself is used, "null" for a null url.
     */
    private String resolveFileKey(String url, String key) {
        if (TextUtils.isEmpty(key)) {
            try {
                return HashUtils.hash(url);
            } catch (Throwable e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
                return String.valueOf(url);
            }
        }
        return key;
    }

    @Override
    public void requestAsync(final @NonNull NetworkRequest2 request, final NetworkCallback callback) {
        final String url = request.getUrl();
        final String md5 = request.getJsonBody() != null ? request.getJsonBody().getString("md5") : null;

        final NetworkResponse2 response = new NetworkResponse2();
        response.setUrl("412");

        if (!isValidKey(url, md5)) {
            callback.onNetworkFinish(response);
            return;
        }

        String resCacheKey = request.getJsonBody() != null ? request.getJsonBody().getString("resCacheKey") : null;
        if (!TextUtils.isEmpty(resCacheKey)) {
            if (completedTasks.contains(resCacheKey)) {
                response.setUrl("503");
                callback.onNetworkFinish(response);
                Logger2.warn(TAG, "requestAsync task has run:" + url);
                return;
            }
            markStarted(resCacheKey);
        }
        // As in requestSync, here the callbacks themselves call markFinished, so the caller only
        // does so on start failure or timeout.
        final String resKey = resCacheKey;
        final String tempPath = buildTempPath(resolveFileKey(url, md5));

        final CountDownLatch latch = new CountDownLatch(1);
        final XcdnEventCallback cb = new XcdnEventCallback() {
            @Override
            void onFailed(long taskId, int event, int errorCode, String extra) {
                response.setUrl(String.valueOf(errorCode));
                callback.onNetworkFinish(response);
                markFinished(resKey);
                latch.countDown();
            }

            @Override
            void onSucceeded(long taskId, int event, int errorCode, String extra) {
                // On success a separate response carries the temp file, so the shared response
                // object is left untouched.
                NetworkResponse2 response2 = new NetworkResponse2();
                response2.setFile(new File(tempPath));
                response2.setUrl(String.valueOf(errorCode));
                callback.onNetworkFinish(response2);
                markFinished(resKey);
                latch.countDown();
            }

            @Override
            void onProgress(long taskId, int event, int errorCode, String extra) {
                recordResult(resKey, errorCode);
            }
        };

        long taskId = engine.xcdnDownload(url, tempPath, buildDownloadParams(request, md5), cb);
        if (taskId < 1) {
            response.setUrl(String.valueOf(taskId));
            callback.onNetworkFinish(response);
            markFinished(resKey);
            return;
        }

        try {
            latch.await(15000L, TimeUnit.MILLISECONDS);
            if (!cb.isCompleted()) {
                engine.cancelDownload(taskId);
                response.setUrl(String.valueOf(-10002));
                callback.onNetworkFinish(response);
                markFinished(resKey);
            }
        } catch (Throwable e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * A non-empty md5 decides alone: "abc" fails even when the url has an extension. With no md5,
     * a url ending in /a.zip passes because its last segment contains a dot.
     */
    public static boolean isValidKey(String url, String md5) {
        return !TextUtils.isEmpty(md5) ? md5.length() == 32 : hasFileExtension(url);
    }

    private static boolean hasFileExtension(String url) {
        try {
            // A null url or a url with no path segment throws, and the catch below turns that into
            // false.
            return Uri.parse(url).getLastPathSegment().contains(".");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Writes 0 for the key before the download starts.
     */
    private void markStarted(String key) {
        recordResult(key, 0);
    }

    /**
     * Overwrites the stored code with 0 once a request ends, whatever its outcome.
     */
    private void markFinished(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (isMultipleRequestEnabled()) {
            completedTasks.put(key, 0);
        }
    }

    private void recordResult(String key, int result) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (isMultipleRequestEnabled()) {
            completedTasks.put(key, result);
        }
    }

    /**
     * Returns 0 for an empty key, a key never recorded, or a key that was started or finished, so
     * callers cannot tell these cases apart from the value alone.
     */
    public static int getRecordedResult(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (completedTasks.containsKey(key)) {
            return completedTasks.get(key);
        }
        return 0;
    }
}
