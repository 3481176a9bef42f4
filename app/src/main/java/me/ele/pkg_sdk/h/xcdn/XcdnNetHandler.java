/*
 * Downloads package files through a single XcdnEngine and adapts the results to the NetworkHandler
 * request and response model. Both request paths check the URL or the md5 from the request's JSON
 * body and build a timestamped temp path under the pkg_sdk disk cache. They then start an engine
 * download with options from buildDownloadOptions and config, and block on a latch for up to 15
 * seconds before cancelling. Engine callbacks set the status code and the file, and record a state
 * per resCacheKey in a static map that getResultCode exposes. That map is only written while the
 * multiple-request config is on.
 */
package me.ele.pkg_sdk.h.xcdn;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.cache3.PackageDiskCache;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.PkgLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class XcdnNetHandler implements NetworkHandler {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile XcdnNetHandler INSTANCE;
    private final File cacheDir;
    private volatile XcdnEngine engine;
    /**
     * Keyed by resCacheKey and shared by every request. A value is 0 while a task runs or after it
     * is marked finished, and otherwise the code the engine passed to onFinish.
     */
    private static final ConcurrentHashMap<String, Integer> taskStates = new ConcurrentHashMap<>();

    private static final String TAG = "XcdnNetHandler";

    private XcdnNetHandler(Context context) {
        HashMap<String, String> options = new HashMap<>();
        // Caps this engine at 20 parallel download tasks.
        options.put("max_concurrent_download_task", "20");
        engine = new XcdnEngine(context);
        engine.setGlobalConfigs(options);
        cacheDir = PackageDiskCache.CacheConfig.getDiskCacheDir(context, "pkg_sdk");
    }

    /**
     * The md5, when given, serves as both checksum and source id. Engine retries are set to 0 and
     * plain HTTP is allowed. Request headers pass through with a prefix, e.g. header Accept
     * becomes xcdn_http_header_Accept.
     */
    public HashMap<String, String> buildDownloadOptions(NetworkRequest2 networkRequest,String md5) {
        HashMap<String, String> options = new HashMap<>(8);
        options.put("dwn_prio", getPriority());
        if(!TextUtils.isEmpty(md5)) {
            options.put("md5", md5);
            options.put("source_id", md5);
        }
        options.put("use_backup_storage", "1");
        options.put("biz_id", "30");
        options.put("support_http", "1");
        options.put("retry_count", "0");
        options.put("http_read_timeout", "5000");

        // P2P is switched off only when xcdn_config_disable_p2p is exactly "1"; otherwise the key
        // is left out.
        if (isP2pDisabled()) {
            options.put("disable_p2p", "1");
        }
        try {
            if (networkRequest != null && networkRequest.getHeaders() != null) {
                for (Map.Entry entry : networkRequest.getHeaders().entrySet()) {
                    if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        options.put("xcdn_http_header_" + entry.getKey(), (String) entry.getValue());
                    }
                }
            }
        } catch (Throwable e) {
            PkgLog.logError(TAG, Log.getStackTraceString(e));
        }
        return options;
    }

    private String getPriority() {
        String ret = PkgSdk.getDelegate().getConfig("xcdn_config_priority");
        // Falls back to priority "0" when the config is null or empty.
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    private boolean isP2pDisabled() {
        return "1".equals(PkgSdk.getDelegate().getConfig("xcdn_config_disable_p2p"));
    }

    private boolean isMultipleRequestEnabled() {
        // Defaults to true when the config is absent. When it returns false, no task state is ever
        // written.
        return PkgSdk.getDelegate().getBooleanConfig("xcdn_config_multiple_request", true);
    }

    public static XcdnNetHandler getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (XcdnNetHandler.class) {
                if (INSTANCE == null) {
                    // Only the application context is kept, so the long-lived singleton does not
                    // hold the caller's context.
                    INSTANCE = new XcdnNetHandler(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    public NetworkResponse2 requestSync(@NonNull NetworkRequest2 request) {
        final String url = request.getUrl();
        String md5 = null;
        if (request.getJsonBody() != null) {
            md5 = request.getJsonBody().getString("md5");
        }
        final NetworkResponse2 response = new NetworkResponse2();
        // Starts as 412 so that a failed url/md5 check returns that code unchanged.
        response.setStatusCode("412");
        if (!isValidKey(url, md5)) {
            return response;
        }
        String mKey = null;
        JSONObject objAll = request.getJsonBody();
        if (objAll != null) {
            mKey = request.getJsonBody().getString("resCacheKey");
        }
        if (!TextUtils.isEmpty(mKey)) {
            if (taskStates.contains(mKey)) {
                response.setStatusCode("503");
                PkgLog.logDebug(TAG, "requestSync task has run:" + url);
                return response;
            } else {
                markRunning(mKey);
            }
        }
        // The resource id is the given md5, or one derived from the URL by resolveMd5.
        final String localPath = buildTempPath(resolveMd5(url, md5));
        final CountDownLatch latch = new CountDownLatch(1);
        final String taskKey = mKey;
        // onFailed and onDownloaded set the status and release the latch. onFinish only records
        // the engine's final code under the resCacheKey.
        XcdnCallback callback = new XcdnCallback() {

            @Override
            void onFailed(long taskId, int type, int code, String msg) {
                response.setStatusCode(String.valueOf(code));
                latch.countDown();
            }

            @Override
            void onDownloaded(long taskId, int type, int code, String msg) {
                response.setStatusCode(String.valueOf(code));
                response.setFile(new File(localPath));
                latch.countDown();
            }

            @Override
            void onFinish(long taskId, int type, int code, String msg) {
                recordResult(taskKey, code);
            }
        };
        long reqId = engine.xcdnDownload(url, localPath, buildDownloadOptions(request,md5), callback);
        // A request id below 1 is treated as a failed start, and that id itself becomes the
        // status, e.g. 0 gives "0".
        if (reqId < 1) {
            response.setStatusCode(String.valueOf(reqId));
            markFinished(mKey);
            return response;
        }
        try {
            // The boolean from await is not read, so a timeout is judged from the callback's
            // isFinished instead.
            latch.await(15000, TimeUnit.MILLISECONDS);
            if (!callback.isFinished()) {
                // 下载超时 cancel
                engine.cancelDownload(reqId);
                // 文件下载失败
                response.setStatusCode(String.valueOf(-10002));
                markFinished(mKey);
                return response;
            }
        } catch (Throwable e) {
            PkgLog.logError(TAG, Log.getStackTraceString(e));
        }
        markFinished(mKey);

        return response;


    }

    /**
     * Appends the boot-clock time so that repeated requests for one id get distinct names, e.g. id
     * abc at time 98765 gives <cacheDir>/abc98765.tmp.
     */
    private String buildTempPath(String resId) {
        return cacheDir.getAbsolutePath()
                + File.separator
                + resId
                + SystemClock.elapsedRealtime()
                + ".tmp";
    }


    /**
     * Uses the given md5, or else an md5 of the URL. If hashing throws, the URL text itself
     * becomes the id ("null" for a null URL).
     */
    private String resolveMd5(String url, String md5) {
        if (TextUtils.isEmpty(md5)) {
            try {
                md5 = CacheKeyUtils.md5(url);
            } catch (Throwable e) {
                PkgLog.logError(TAG, Log.getStackTraceString(e));
                md5 = String.valueOf(url);
            }
        }
        return md5;
    }


    /**
     * Like requestSync, this blocks the calling thread for up to 15 seconds. Results reach the
     * callback from the engine's callbacks or from the timeout branch below.
     */
    @Override
    public void requestAsync(@NonNull NetworkRequest2 request, NetworkCallback callback) {
        final String url = request.getUrl();
        String md5 = null;
        if (request.getJsonBody() != null) {
            md5 = request.getJsonBody().getString("md5");
        }

        final NetworkResponse2 response = new NetworkResponse2();
        response.setStatusCode("412");
        if (!isValidKey(url, md5)) {
            callback.onNetworkFinish(response);
            return;
        }
        String mKey = null;
        if (request.getJsonBody() != null) {
            mKey = request.getJsonBody().getString("resCacheKey");
        }
        if (!TextUtils.isEmpty(mKey)) {
            if (taskStates.contains(mKey)) {
                response.setStatusCode("503");
                callback.onNetworkFinish(response);
                PkgLog.logDebug(TAG, "requestAsync task has run:" + url);
                return;
            } else {
                markRunning(mKey);
            }
        }

        final String localPath = buildTempPath(resolveMd5(url, md5));
        final CountDownLatch latch = new CountDownLatch(1);
        final String taskKey = mKey;
        // Unlike the sync path, each callback clears the running state itself. onDownloaded
        // answers with a fresh response carrying the file, while onFailed reuses the shared one.
        XcdnCallback xcdnCallback = new XcdnCallback() {

            @Override
            void onFailed(long taskId, int type, int code, String msg) {
                response.setStatusCode(String.valueOf(code));
                callback.onNetworkFinish(response);
                markFinished(taskKey);
                latch.countDown();
            }

            @Override
            void onDownloaded(long taskId, int type, int code, String msg) {
                NetworkResponse2 response2 = new NetworkResponse2();
                response2.setFile(new File(localPath));
                response2.setStatusCode(String.valueOf(code));
                callback.onNetworkFinish(response2);
                markFinished(taskKey);
                latch.countDown();
            }

            @Override
            void onFinish(long taskId, int type, int code, String msg) {
                recordResult(taskKey, code);
            }
        };
        long reqId = engine.xcdnDownload(url, localPath, buildDownloadOptions(request,md5), xcdnCallback);
        if (reqId < 1) {
            response.setStatusCode(String.valueOf(reqId));
            callback.onNetworkFinish(response);
            markFinished(mKey);
            return;
        }
        try {
            latch.await(15000, TimeUnit.MILLISECONDS);
            // On timeout the download is cancelled and the caller receives status -10002.
            if (!xcdnCallback.isFinished()) {
                // 下载超时 cancel
                engine.cancelDownload(reqId);
                // 文件下载失败
                response.setStatusCode(String.valueOf(-10002));
                callback.onNetworkFinish(response);
                markFinished(mKey);
            }
        } catch (Throwable e) {
            PkgLog.logError(TAG, Log.getStackTraceString(e));
        }


    }

    /**
     * A non-empty digest is valid only at 32 characters, the length of a hex MD5. Otherwise the
     * URL's last path segment must contain a dot, e.g. .../pkg.zip passes and .../pkg fails.
     */
    public static boolean isValidKey(String path, String digest) {
        if (!TextUtils.isEmpty(digest)) {
            return digest.length() == 32;
        }
        // Check cdn link
        return hasFileExtension(path);
    }

    private static boolean hasFileExtension(String uri) {
        try {
            String path = Uri.parse(uri).getLastPathSegment();
            // Just check the last segment contains '.' or not.
            return path.contains(".");
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Stores 0, so a running task and a finished one read the same through getResultCode.
     */
    private void markRunning(String mKey) {
        recordResult(mKey, 0);
    }

    private void markFinished(String mKey) {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        if (isMultipleRequestEnabled()) {
            taskStates.put(mKey, 0);
        }
    }

    /**
     * Empty keys are skipped. Nothing is written while the multiple-request config is off, so
     * earlier entries stay as they were.
     */
    private void recordResult(String mKey, int resultState) {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        if (isMultipleRequestEnabled()) {
            taskStates.put(mKey, resultState);
        }
    }

    /**
     * Returns the last stored state, or 0 for an empty or unknown key, so 0 does not tell an
     * absent task from a finished one.
     */
    public static int getResultCode(String mKey) {
        if (TextUtils.isEmpty(mKey)) {
            return 0;
        }
        if (taskStates.containsKey(mKey)) {
            return taskStates.get(mKey);
        }
        return 0;
    }
}
