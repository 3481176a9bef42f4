/*
 * Downloads offline-package resources and hands each result to a NetworkCallback as a
 * NetworkResponse2. It first tries to build the resource from a bsdiff patch against a local copy.
 * If that is not possible, it falls back to a full download over a CDN URL or a normal URL. A
 * static map of pending callbacks, keyed by cache key, lets repeated requests for an in-flight
 * resource wait for the first result instead of sending a new request. Every path ends in
 * composeResponse, which copies the raw response and adds patch headers, timing data, resource
 * metadata and a Content-Type.
 */
package me.ele.pkg_sdk.resplatform;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bsdiff.Bsdiff;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.util.FileBytes;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.xcdn.XcdnNetHandler;
import me.ele.pkg_sdk.prefetch_resources.PrefetchCache2;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.cache2.PackageDiskCache;

/**
 * Usually reached through the getInstance singleton, but the constructor is public, so several
 * instances can exist; all of them share the static pendingCallbacks map.
 */
public class ResourceDownloader {

    private static final String LOG_TAG = "ResDownloader";
    /**
     * Fallback content type used for the returned Content-Type, for a local resource without a
     * recorded type, and as the second entry of the reload Accept header.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/vnd.weex.v20";

    /**
     * volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile ResourceDownloader instance;
    /**
     * Directory for the .tmp patch and patch-output files built by buildTempFilePath.
     */
    private final File cacheDir;
    private ResNetWorkerHandler netWorkerHandler;

    /**
     * Holds one callback list per cache key from the first request until notifyPendingCallbacks
     * removes it; a key being present is what marks a download as in flight.
     */
    private static final ConcurrentHashMap<String, List<NetworkCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    public static ResourceDownloader getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    // Holds the application context so the singleton does not keep the caller's
                    // context alive.
                    instance = new ResourceDownloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ResourceDownloader(Context context) {
        this.cacheDir = PackageDiskCache.DiskCacheConfig.resolveCacheDir(context, "pkg_sdk");
        this.netWorkerHandler = new ResNetWorkerHandler(context);
    }

    private String buildTempFilePath(String resName, String md5) {
        // The file name comes from the given MD5, or from an MD5 of resName when none is given, or
        // from resName itself if hashing throws.
        String downloadName = md5;
        if (TextUtils.isEmpty(downloadName)) {
            try {
                downloadName = HashUtils.md5(resName);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, Log.getStackTraceString(e));
                downloadName = String.valueOf(resName);
            }
        }
        // The directory is created here because the caller writes to the returned path at once.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // For example, md5 "abc" gives "<cacheDir>/abc.tmp"; two calls with the same name or MD5
        // return the same path.
        return cacheDir.getAbsolutePath() + File.separator + downloadName + ".tmp";

    }

    /**
     * 同步获取离线包资源: the same download as downloadResAsync with this downloader's network
     * handler, waiting on the calling thread until its callback has run.
     *
     * @param resource      离线包资源
     * @param prefetchScene 请求场景
     * @return 请求结果，等待被打断时为 null
     */
    @Nullable
    public NetworkResponse2 downloadSync(@NonNull PrefetchResources.Resource resource, @Nullable String prefetchScene) {
        // The latch is released by the callback, so await returns only after downloadResAsync has
        // delivered a response on some thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<NetworkResponse2> result = new AtomicReference<>();
        downloadResAsync(resource, netWorkerHandler, prefetchScene, resp -> {
            result.set(resp);
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the result is then still unset and null
            // is returned.
            Thread.currentThread().interrupt();
            Logger2.error(LOG_TAG, "downloadSync interrupted, url: " + resource.url);
        }
        return result.get();
    }

    /**
     * 异步获取离线包资源
     *
     * @param resource        离线包资源
     * @param networkHandler  网络请求处理类
     * @param callback        请求结果回调
     */
    public void downloadResAsync(@NonNull PrefetchResources.Resource resource, @NonNull NetworkHandler networkHandler, @Nullable String prefetchScene, @Nullable NetworkCallback callback) {
        // Without a cache key, the request can be neither deduplicated nor cached, so the callback
        // gets code "412" and nothing is sent.
        if (resource == null || TextUtils.isEmpty(resource.getCacheKey())) {
            if (callback != null) {
                NetworkResponse2 networkResponse = new NetworkResponse2();
                networkResponse.setCode("412");
                callback.onNetworkFinish(networkResponse);
            }
            return;
        }

        boolean isHighPriorityScene = isHighPriorityScene(prefetchScene);
        String cacheKey = resource.getCacheKey();
        NetworkCallback callbackToUse = callback;
        boolean isRepeat = false;
        int count = 0;

        // Repeat control runs only when the data source enables it; otherwise every call sends its
        // own request and the caller's callback is used directly.
        if (PkgSdkManager.getDataSource().isRepeatControlEnabled()) {
            isRepeat = pendingCallbacks.containsKey(cacheKey);

            if (isRepeat) {
                // A repeated request from a high-priority scene is answered at once with code
                // "503" and is never queued behind the running download.
                if (isHighPriorityScene) {
                    //高优场景重复请求，直接返回503
                    NetworkResponse2 networkResponse = new NetworkResponse2();
                    networkResponse.setCode("503");
                    if (callback != null) {
                        callback.onNetworkFinish(networkResponse);
                    }
                    Logger2.info(LOG_TAG, "prefetch downloadResAsync repeat with url: " + resource.url);
                    return;
                }

                // The recorded count is compared with the repeat threshold. At or above it, the
                // callback joins the running download's list and no request is sent. Below it, or
                // with no list or no callback, execution continues and sends another request with
                // the caller's own callback.
                count = XcdnNetHandler.getRecordedResult(cacheKey);
                //可以重复的次数
                if (count >= PkgSdkManager.getDataSource().getRepeatThreshold()) {
                    //复用进行中的下载，等待其结果
                    List<NetworkCallback> callbacks = pendingCallbacks.get(cacheKey);
                    if (callbacks != null && callback != null) {
                        // add to pending callbacks
                        callbacks.add(callback);
                        Logger2.info(LOG_TAG, "downloadResAsync repeat with url: " + resource.url);
                        return;
                    }
                }
            } else {
                // First request for this key: the list is created only when there is a callback.
                // The fan-out wrapper is installed in every case, so the key is removed from the
                // map when this download finishes.
                if (callback != null) {
                    // A synchronized list, because repeated callers append to it from other
                    // threads while the download runs.
                    List<NetworkCallback> callbacks = Collections.synchronizedList(new ArrayList<NetworkCallback>());
                    callbacks.add(callback);
                    pendingCallbacks.put(cacheKey, callbacks);
                }
                callbackToUse = new NetworkCallback() {
                    @Override
                    public void onNetworkFinish(NetworkResponse2 resp) {
                        notifyPendingCallbacks(cacheKey, resp);
                    }
                };
            }

            // Reported for first and repeated requests alike, with the recorded count, which stays
            // 0 for a first request.
            ResourceReporter.reportDownloadRepeat(resource, isRepeat, isHighPriorityScene, prefetchScene, count);
        }

        Map<String, Object> sendLegoMeta = new HashMap<>();
        try {
            // Serialization failure only leaves this map empty; the metadata is optional in the
            // response.
            sendLegoMeta.put("manifestResource", JSON.toJSONString(resource));
        } catch (Throwable e) {
            //ignore
        }

        // Local resource metadata is looked up by the resource URL, not by its cache key.
        ResourceDesc localResDesc = ResourceMetaCache.getInstance().readResourceMeta(resource.url);
        Map<String, String> headers = new HashMap<>();
        // buildPatchInfo writes a patchMissReason header whenever it returns null, so the header
        // travels with the full-download response.
        Pair<String, String> patchInfo = buildPatchInfo(resource, localResDesc, headers);
        headers.put("rscVersion", resource.rscVersion);
        headers.put("md5", resource.rscMD5);
        // Starts as "0"; every patch path, including one that later falls back to a full download,
        // changes it to "1".
        headers.put("download_with_patch", "0");
        if (patchInfo != null) {
            //支持差分
            if (VersionComparator.isSameVersion(resource.rscVersion, localResDesc.rscVersion)) {
                File localFile = new File(localResDesc.localPath);
                String locaFileMd5 = computeFileMd5(localFile);
                if (TextUtils.equals(locaFileMd5, resource.rscMD5)) {
                    headers.put("download_with_patch", "1");
                    headers.put("patch_state", "1");
                    Map<String, Long> costMap = new HashMap<>();
                    costMap.put("patch_download_time", 0L);
                    Logger2.info(LOG_TAG, "downloadResAsync with local file exist," + "target url: " + patchInfo.first);

                    NetworkResponse2 resp = new NetworkResponse2();
                    resp.setFile(localFile);
                    resp.setCode("200");

                    if (callbackToUse != null) {
                        resp = composeResponse(resp, headers, costMap, sendLegoMeta, buildContentType(resource.rscContentType));
                        callbackToUse.onNetworkFinish(resp);
                    }
                } else {
                    //本地文件缺失，下载全包流程
                    Logger2.info(LOG_TAG, "downloadResAsync with local file miss," + "target url: " + resource.rscCdnUrl);
                    // The same version with a differing or unreadable local file means the local
                    // copy cannot be trusted, so the whole resource is fetched.
                    downloadFullResource(resource, networkHandler, callbackToUse, headers, null, sendLegoMeta, isHighPriorityScene);
                }
            } else {
                Logger2.info(LOG_TAG, "downloadResAsync with patch url: " + patchInfo.first);
                // 支持差分时
                NetworkRequest2 request = new NetworkRequest2(patchInfo.first);
                //发起差分
                final long patchStartTime = SystemClock.elapsedRealtime();
                // 降级策略：差分错误或者null，尝试cdn下载模式；不支持cdn时，尝试normal模式
                final NetworkCallback patchCallback = callbackToUse;
                // The patch request is sent with a null MD5, because the patch bytes are checked
                // only after patching, against rscMD5.
                this.netWorkerHandler.sendWithDegrade(request, new NetworkCallback() {
                    @Override
                    public void onNetworkFinish(NetworkResponse2 innerResp) {
                        onPatchDownloaded(headers, patchStartTime, resource, networkHandler, patchCallback, sendLegoMeta, isHighPriorityScene, patchInfo, innerResp);
                    }
                }, isHighPriorityScene, patchInfo.first, null);
            }
        } else {
            //不支持差分
            downloadFullResource(resource, networkHandler, callbackToUse, headers, null, sendLegoMeta, isHighPriorityScene);
        }
    }

    /**
     * 下载完成回调
     */
    private static void notifyPendingCallbacks(String key, NetworkResponse2 resp) {
        // Removing before notifying means a request that arrives during notification starts a new
        // download instead of joining a finished one.
        List<NetworkCallback> callbacks = pendingCallbacks.remove(key);
        if (callbacks == null) {
            return;
        }
        // Iterating a synchronized list needs a manual lock on the list itself; the lock also
        // keeps an append from running during the loop.
        synchronized (callbacks) {
            for (NetworkCallback cb : callbacks) {
                cb.onNetworkFinish(resp);
            }
        }
    }

    /**
     * 差分下载回调
     */
    private void onPatchDownloaded(Map<String, String> headers, final long patchStartTime, PrefetchResources.Resource resource, NetworkHandler networkHandler, NetworkCallback callback, Map<String, Object> sendLegoMeta, boolean isHighPriorityScene, Pair<String, String> patchInfo, NetworkResponse2 innerResp) {
        // Set before any check, so even a response that falls back to a full download reports that
        // a patch was tried.
        headers.put("download_with_patch", "1");
        Map<String, Long> costMap = new HashMap<>();
        costMap.put("patch_download_time", SystemClock.elapsedRealtime() - patchStartTime);
        //差分下载失败，走全量流程
        if (NetworkUtils2.readBytes(innerResp) == null) {
            downloadFullResource(resource, networkHandler, callback, headers, costMap, sendLegoMeta, isHighPriorityScene);
            return;
        }
        final long bsPatchStartTime = SystemClock.elapsedRealtime();
        // patchInfo.second is the local file used as the bsdiff source; patchInfo.first, the patch
        // URL, only names the temp file for the patch.
        byte[] newBytes = applyBsdiffPatch(innerResp, patchInfo.second, patchInfo.first, resource);
        costMap.put("patch_time", SystemClock.elapsedRealtime() - bsPatchStartTime);
        if (newBytes != null) {
            NetworkResponse2 newResp = new NetworkResponse2();
            newResp.setBody(newBytes);
            newResp.setCode("200");
            // patch_state "1" marks a successful merge, and "0" below marks a failed one; a patch
            // download that fails before merging leaves it unset.
            headers.put("patch_state", "1");

            if (callback != null) {
                newResp = composeResponse(newResp, headers, costMap, sendLegoMeta, buildContentType(resource.rscContentType));
                callback.onNetworkFinish(newResp);
            }
        } else {
            headers.put("patch_state", "0");
            //差分合并失败，走全量流程
            downloadFullResource(resource, networkHandler, callback, headers, costMap, sendLegoMeta, isHighPriorityScene);
        }
    }

    /**
     * 判断插入的场景是否是高优场景
     *
     * @param prefetchScene 插入的场景
     * @return 是否是高优场景
     */
    private static boolean isHighPriorityScene(String prefetchScene) {
        // Empty scenes and names that PrefetchScene.valueOf rejects both count as normal priority.
        if (TextUtils.isEmpty(prefetchScene)) {
            return false;
        }
        try {
            PrefetchScene scene = PrefetchScene.valueOf(prefetchScene);
            // Six scenes count as high priority; every other enum value is normal.
            return scene == PrefetchScene.asyncUpdate
                    || scene == PrefetchScene.prefetchResourceApi
                    || scene == PrefetchScene.appLaunch
                    || scene == PrefetchScene.push
                    || scene == PrefetchScene.jsapi
                    || scene == PrefetchScene.cepPrefetchApi;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 下载全量包
     *
     * @param resource       离线包资源
     * @param networkHandler 网络请求处理对象
     * @param finalCallback  网络请求结果回调
     * @param headers       增加header字段
     * @param costMap 增加耗时数据
     * @param sendLegoMeta 增加legometa字段
     * @param isHighPriorityScene 是否是高优场景
     *
     */

    private void downloadFullResource(@NonNull PrefetchResources.Resource resource, @NonNull NetworkHandler networkHandler, @Nullable NetworkCallback finalCallback, Map<String, String> headers, Map<String, Long> costMap, Map<String, Object> sendLegoMeta, boolean isHighPriorityScene) {
        // The CDN path is taken only when a CDN URL exists and the resource is not at DEGRADE
        // level; the manifest MD5 is passed along with it.
        if (!TextUtils.isEmpty(resource.rscCdnUrl)
                && resource.rscStatus != ResourceLevel.DEGRADE.getVal()) {
            Logger2.info(LOG_TAG, "downloadResAsync with cdn url: " + resource.rscCdnUrl);
            //cdn下载
            NetworkRequest2 cdnRequest = buildCdnRequest(resource);
            this.netWorkerHandler.sendWithDegrade(cdnRequest, new NetworkCallback() {
                @Override
                public void onNetworkFinish(NetworkResponse2 innerResp) {
                    onCdnDownloaded(finalCallback, headers, costMap, sendLegoMeta, resource, innerResp);
                }
            }, isHighPriorityScene, resource.rscCdnUrl, resource.rscMD5);
        } else {
            // Normal path through the caller-supplied handler, not this downloader's own network
            // handler.
            Logger2.info(LOG_TAG, "downloadResAsync with normal url: " + resource.url);
            //普通下载：全量
            if (networkHandler != null) {
                networkHandler.requestAsync(buildNormalRequest(resource), new NetworkCallback() {
                    @Override
                    public void onNetworkFinish(NetworkResponse2 resp) {
                        onNormalDownloaded(finalCallback, sendLegoMeta, headers, costMap, resp);
                    }
                });
            } else {
                if (finalCallback != null) {
                    // Without a handler, composeResponse gets null and returns its default code
                    // "412".
                    finalCallback.onNetworkFinish(composeResponse((NetworkResponse2)null, headers, costMap, sendLegoMeta, null));
                }
            }
        }
    }

    private void onCdnDownloaded(NetworkCallback callback, Map<String, String> headers, Map<String, Long> costMap, Map<String, Object> sendLegoMeta, PrefetchResources.Resource resource, NetworkResponse2 resp) {
        if (callback != null) {
            // CDN results always get the resource's Content-Type, or the default when the manifest
            // gives none.
            resp = composeResponse(resp, headers, costMap, sendLegoMeta, buildContentType(resource.rscContentType));
            callback.onNetworkFinish(resp);
        }
    }

    private void onNormalDownloaded(NetworkCallback callback, Map<String, Object> sendLegoMeta, Map<String, String> headers, Map<String, Long> costMap, NetworkResponse2 resp) {
        if (callback != null) {
            if (sendLegoMeta != null) {
                // The normal path drops the serialized manifest from the metadata and, unlike the
                // CDN path, adds no Content-Type.
                if (sendLegoMeta.containsKey("manifestResource")) {
                    sendLegoMeta.remove("manifestResource");
                }
            }
            resp = composeResponse(resp, headers, costMap, sendLegoMeta, null);
            callback.onNetworkFinish(resp);
        }
    }

    @NonNull
    private static NetworkRequest2 buildNormalRequest(@NonNull PrefetchResources.Resource resource) {
        Map<String, String> headers = new HashMap<>();
        // With reloadAccept, the header is "application/vnd.weex.v21,application/vnd.weex.v20";
        // otherwise no Accept header is sent.
        if (resource.reloadAccept) {
            headers.put("Accept", "application/vnd.weex.v21," + DEFAULT_CONTENT_TYPE);
        }
        JSONObject jsonBody = null;
        try {
            // The whole resource is sent as the JSON body; if conversion fails, the body is null
            // and the request still goes out.
            jsonBody = (JSONObject) JSONObject.toJSON(resource);
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "downloadResSync failed：" + Log.getStackTraceString(e));
        }

        return new NetworkRequest2(resource.url, "GET", headers, jsonBody);
    }

    @NonNull
    private static NetworkRequest2 buildCdnRequest(@NonNull PrefetchResources.Resource resource) {
        HashMap<String, String> headers = new HashMap<>();

        JSONObject resourceJson = null;
        try {
            resourceJson = (JSONObject) JSONObject.toJSON(resource);
            // The CDN body also carries the cache key under "resCacheKey"; if conversion throws,
            // the body is null.
            resourceJson.put("resCacheKey", resource.getCacheKey());
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "downloadResSync failed：" + Log.getStackTraceString(e));
        }

        return new NetworkRequest2(resource.rscCdnUrl, "GET", headers, resourceJson);
    }

    private byte[] applyBsdiffPatch(NetworkResponse2 resp, String sourcePath, String targetUrl, PrefetchResources.Resource resource) {
        File patchFile = null;
        // An in-memory patch body is written to a temp file first, because Bsdiff.patch works on
        // file paths; a file response is used in place.
        if (resp.getBody() != null) {
            //保存请求的byte数组到本地
            patchFile = new File(buildTempFilePath(targetUrl, null));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(patchFile);
                fos.write(resp.getBody());
                fos.flush();
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, Log.getStackTraceString(e));
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            }
        } else if (resp.getFile() != null) {
            //返回了文件
            patchFile = resp.getFile();
        }

        // A failed write or an empty patch skips patching, and the method returns null.
        if (patchFile != null && patchFile.exists() && patchFile.length() > 0) {
            //执行bspatch
            String destPath = buildTempFilePath(resource.url, resource.md5);
            String patchPath = patchFile.getAbsolutePath();
            try {
                long bsPatchStartTime = SystemClock.elapsedRealtime();
                int result = Bsdiff.patch(sourcePath, patchPath, destPath);
                long bsPatchEndTime = SystemClock.elapsedRealtime();
                long bsPatchCost = bsPatchEndTime - bsPatchStartTime;

                // The merge is accepted only when Bsdiff returns 0 and the output's MD5 equals the
                // manifest's rscMD5. The output is then read into memory and both temp files are
                // removed.
                if (result == 0 && TextUtils.equals(computeFileMd5(new File(destPath)), resource.rscMD5)) {
                    //差分成功：删除差分文件
                    patchFile.delete();
                    Logger2.info(LOG_TAG, "bspatch success!!!, takes: " + bsPatchCost + "ms");
                    byte[] newFileBytes = FileBytes.readBytes(destPath);
                    new File(destPath).delete();
                    return newFileBytes;
                } else {
                    Logger2.info(LOG_TAG, "bspatch error!!!, result: " + result);
                }
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }

    private static String computeFileMd5(File file) {
        // Directories and missing paths give null, which never equals a non-empty manifest MD5.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1 KB chunks, so large files are hashed without being loaded whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHex(digest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        // An empty digest gives null rather than an empty string.
        if (bytes == null || bytes.length <= 0)
            return null;
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0 to 255, for example -1 into 255, giving "ff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so every byte takes two characters, for example 10 gives "a" and
            // then "0a".
            if (hv.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hv);
        }
        return md5str.toString();
    }

    /**
     * 返回差分url链接
     *
     * @param newRequestRes 请求的资源
     * @param localRes      本地资源
     * @return first-网络差分下载url,second-本地文件位置
     */
    private static Pair<String, String> buildPatchInfo(PrefetchResources.Resource newRequestRes, ResourceDesc localRes, @NonNull Map<String, String> headers) {
        //无本地资源-必须重下
        if (localRes == null) {
            headers.put("patchMissReason", "oldResMiss");
            return null;
        }

        //远端未有新版本资源-不应该存在于资源拉取端上
        if (newRequestRes == null) {
            headers.put("patchMissReason", "newResMiss");
            return null;
        }

        //没有资源版本号-拼不了差分url
        if (TextUtils.isEmpty(newRequestRes.rscVersion)) {
            headers.put("patchMissReason", "newResVersionMiss");
            return null;
        }

        //没有本地资源版本号-拼不了差分url
        if (TextUtils.isEmpty(localRes.rscVersion)) {
            headers.put("patchMissReason", "oldResVersionMiss");
            return null;
        }

        //服务端未下发是否支持差分标识-默认不支持差分
        if (!newRequestRes.rscHasIncr) {
            headers.put("patchMissReason", "rscHasIncrMiss");
            return null;
        }

        //url不存在不差分
        if (TextUtils.isEmpty(newRequestRes.rscIncrUrl)) {
            headers.put("patchMissReason", "rscIncrUrlMiss");
            return null;
        }

        //降级-全量
        if (newRequestRes.rscStatus == ResourceLevel.DEGRADE.getVal()) {
            headers.put("patchMissReason", "rscStatusMiss");
            return null;
        }

        //本地资源版本超新-全量
        if (VersionComparator.isOlderVersion(newRequestRes.rscVersion, localRes.rscVersion)) {
            headers.put("patchMissReason", "aBiggerThanBMiss");
            return null;
        }

        //本地资源版本旧-全量
        if (VersionComparator.isOlderVersion(localRes.rscVersion, newRequestRes.rscMinVersion)) {
            headers.put("patchMissReason", "aSmallerThanBMiss");
            return null;
        }

        //contentType不一致-全量
        String localCT = localRes.contentType;
        // A local resource with no recorded type is treated as having the default type.
        if (TextUtils.isEmpty(localCT)) {
            localCT = DEFAULT_CONTENT_TYPE;
        }

        // The types are compared only when the manifest gives one; a missing manifest type never
        // blocks patching.
        if (!TextUtils.isEmpty(newRequestRes.rscContentType) && !TextUtils.equals(localCT, newRequestRes.rscContentType)) {
            headers.put("patchMissReason", "contentTypeMiss");
            return null;
        }

        //开关没打开不差分
        if (!PkgSdkManager.getDataSource().isPatchEnabled(newRequestRes.url)) {
            headers.put("patchMissReason", "downloadWithPatchMiss");
            return null;
        }

        //没有本地文件-全量
        if (TextUtils.isEmpty(localRes.localPath)) {
            headers.put("patchMissReason", "localPathMiss");
            return null;
        }

        //没有本地缓存-全量
        if (!PrefetchCache2.getInstance().exists(localRes.cacheKey)) {
            headers.put("patchMissReason", "localFileMiss");
            return null;
        }

        // Every "{VERSION}" in the patch URL becomes the local version; for example
        // "p/{VERSION}.diff" with local "1.2" gives "p/1.2.diff".
        return new Pair<>(newRequestRes.rscIncrUrl.replace("{VERSION}", localRes.rscVersion), localRes.localPath);
    }

    /**
     * Builds a new response from portalResponse. The timing, patch headers and metadata maps are
     * first merged into portalResponse's own maps, or set on it when those are null.
     */
    private NetworkResponse2 composeResponse(NetworkResponse2 portalResponse, Map<String, String> patch_header, Map<String, Long> patch_cost, Map<String, Object> manifestResource, String contentType) {
        NetworkResponse2 response = new NetworkResponse2();
        // "412" is the code for a null input; otherwise the status code is copied from
        // portalResponse.
        response.setCode("412");
        if (portalResponse == null) {
            return response;
        }
        //耗时数据
        if (portalResponse.getCostMap() != null) {
            portalResponse.getCostMap().putAll(patch_cost);
        } else {
            portalResponse.setCostMap(patch_cost);
        }

        //差分结果
        if (portalResponse.getExtHeaders() != null) {
            portalResponse.getExtHeaders().putAll(patch_header);
        } else {
            portalResponse.setExtHeaders(patch_header);
        }

        //legometa
        if (manifestResource != null) {
            if (portalResponse.getLegoMeta() != null) {
                portalResponse.getLegoMeta().putAll(manifestResource);
            } else {
                portalResponse.setLegoMeta(manifestResource);
            }
        }

        response.setStatusCode(portalResponse.getStatusCode());
        //stream
        response.setStream(portalResponse.getStream());
        //body
        response.setBody(portalResponse.getBody());
        //file
        response.setFile(portalResponse.getFile());
        //headers
        Map<String, List<String>> newHeaders = new HashMap<>();
        response.setHeaders(newHeaders);
        try {
            if (portalResponse.getHeaders() != null) {
                Set<Map.Entry<String, List<String>>> entries = portalResponse.getHeaders().entrySet();
                for (Map.Entry<String, List<String>> entry : entries) {
                    List<String> valueList = entry.getValue();
                    List<String> newValueList = new ArrayList<>();
                    if (valueList != null) {
                        newValueList.addAll(valueList);
                    }
                    newHeaders.put(entry.getKey(), newValueList);
                }
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "composeResponse error：" + Log.getStackTraceString(e));
        }

        //raw response
        response.setRawResponse(portalResponse);
        //costMap
        response.setCostMap(portalResponse.getCostMap());
        //headerMap
        response.setExtHeaders(portalResponse.getExtHeaders());
        //legoMeta
        response.setLegoMeta(portalResponse.getLegoMeta());

        if (!TextUtils.isEmpty(contentType)) {
            if (response.getHeaders() == null) {
                response.setHeaders(new HashMap<String, List<String>>());
            }
            List<String> ctList = response.getHeaders().get("Content-Type");
            if (ctList == null) {
                ctList = new ArrayList<>(1);
            }
            // Inserted at index 0 so the given type comes first; for example, an existing
            // ["text/html"] becomes [contentType, "text/html"].
            ctList.add(0, contentType);
            response.getHeaders().put("Content-Type", ctList);
        }

        //如果返回了file，读取为body
        if (response.getFile() != null) {
            byte[] body = FileBytes.readBytes(response.getFile().getAbsolutePath());
            response.setBody(body);
            if (body != null) {
                //删除file
                response.getFile().delete();
                response.setFile((File) null);
            }
        }

        return response;
    }

    private static String buildContentType(String rawContentType) {
        // For example, null or "" gives "application/vnd.weex.v20", and any other value is
        // returned unchanged.
        return TextUtils.isEmpty(rawContentType)
                ? DEFAULT_CONTENT_TYPE
                : rawContentType;
    }

    /**
     * Exposes the handler that sends patch and CDN requests, the same one downloadSync passes as
     * the normal-download handler.
     */
    public ResNetWorkerHandler getNetWorkerHandler() {
        return netWorkerHandler;
    }
}
