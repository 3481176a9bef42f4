/*
 * Serves a mini app's package from ZCache, which is looked up from the pack data in the app model,
 * and hands off to a fallback resource manager when ZCache has no local file or its remote update
 * fails. Each public query parses the pack data, takes the first key, and asks ZCacheUtils for a
 * file path; a non-empty path counts as a hit. The hit is then recorded on the app model with
 * setResMngModule. The fallback is only used after setZcacheFallbackResourceManager has been
 * called; until then a miss returns false or an empty value, or does nothing. The first
 * availability check per app model in the main process also commits a cache hit or miss monitor
 * event.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;

public class ZCacheResourceManager implements RVResourceExtManager {

    private static final String TAG = "ZCacheResourceManager";
    /**
     * Key in the app model's extend infos that marks the hit/miss monitor as already committed, so
     * later checks for the same model skip it.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";
    private static final String USE_BASIC_ALWAYS = "useBasicAlways";

    /**
     * Null until the setter runs; while null, misses are answered here instead of being delegated.
     */
    private RVResourceManager zcacheFallbackResourceManager;

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        // Only the first key from the iterator is used, so parsePackData must yield at least one
        // entry; with several entries, HashMap gives no fixed order for which one is first.
        HashMap<String, JSONObject> zcacheConfig = ResUtils.parsePackData(appModel);
        String zcacheKey = zcacheConfig.keySet().iterator().next();
        String packJson = zcacheConfig.get(zcacheKey).toString();
        // A non-empty path means ZCache already holds the pack locally, and this alone decides the
        // result.
        String mapFilePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), zcacheKey, packJson);
        JSONObject object = new JSONObject();
        object.put("appId", appModel.getAppId());
        object.put("type", "main");
        object.put("zcacheKey", zcacheKey);
        object.put("cacheInfo", mapFilePath);

        if (!TextUtils.isEmpty(mapFilePath)) {
            try {
                // The monitor call is guarded so that a failure cannot change the answer;
                // needTriggerUpdate is true whenever the key is non-empty.
                commitResourceCacheMonitor(appModel,zcacheKey,zcacheConfig,!TextUtils.isEmpty(zcacheKey),true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            object.put("isAvailable", "true");
            RemoteLogUtils.eventLog("Triver/Launch/Package", "IS_AVAILABLE", "", "", object);
            RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
            RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in zCache", "Package",
                    appModel.getAppId(), null, null);
            return true;
        } else {
            // With a fallback set, its answer is returned directly, and this class logs no event
            // and commits no miss monitor.
            if (zcacheFallbackResourceManager != null) {
                return zcacheFallbackResourceManager.isAvailable(appModel);
            } else {
                RemoteLogUtils.eventLog("Triver/Launch/Package", "IS_AVAILABLE", "", "", object);
                object.put("isAvailable", "false");
                try {
                    commitResourceCacheMonitor(appModel,zcacheKey,zcacheConfig,!TextUtils.isEmpty(zcacheKey),false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return false;
            }
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // No separate download state is kept: a pack counts as downloaded exactly when ZCache can
        // resolve its file path.
        return isAvailable(appModel);
    }

    /**
     * No-op: neither the cached pack nor any record of it is touched.
     */
    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        //do nothing
    }

    /**
     * No-op for the same reason: this class keeps no install status to clear.
     */
    @Override
    public void deleteInstallStatus(String appId) {
        //do nothing
    }

    @Override
    public void downloadApp(AppModel appModel, boolean fromUpdate, @Nullable PackageDownloadCallback callback,
                            Bundle bundle) {
        if (appModel == null) {
            return;
        }
        HashMap<String, JSONObject> zcacheConfig = ResUtils.parsePackData(appModel);
        String zcacheKey = zcacheConfig.keySet().iterator().next();
        String packJson = zcacheConfig.get(zcacheKey).toJSONString();
        // Asks ZCache to fetch or refresh the pack remotely for this key and pack description; the
        // returned Bundle carries the outcome.
        Bundle result = RVProxy.get(IZCacheProxy.class).updatePackRemote(zcacheKey, packJson, 6);
        JSONObject object = new JSONObject();
        object.put("appId", appModel.getAppId());
        object.put("type", "main");
        object.put("zcacheKey", zcacheKey);
        object.put("cacheInfo", packJson);
        RemoteLogUtils.eventLog("Triver/Launch/Package", "DOWNLOAD_START", "", "", object);
        // Success requires a non-null bundle holding an "error" entry whose errCode is 0. A null
        // bundle, a missing entry or a non-zero code all take the fallback branch.
        if (result != null && result.get("error") != null && ((Error) result.get("error")).errCode == 0) {
            TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package",
                    appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
            // Marks on the app model that ZCache served this package.
            ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
            if (callback != null) {
                // The callback receives the ZCache key, not a file path.
                callback.onFinish(zcacheKey);
            }
            RemoteLogUtils.eventLog("Triver/Launch/Package", "DOWNLOAD_SUCCESS", "", "", object);
        } else {
            TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED",
                    "use zCache with bundle null 降级ZCache自带的http下载", "Package",
                    appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache fallback sadly.");
            // If no fallback is set, the method returns without calling the callback.
            if (zcacheFallbackResourceManager != null) {
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                // The Bundle argument is not forwarded, because the three-argument overload is
                // used.
                zcacheFallbackResourceManager.downloadApp(appModel, fromUpdate, callback);
            }
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean fromUpdate, @Nullable PackageDownloadCallback callback) {
        // Delegates with a null Bundle.
        downloadApp(appModel, fromUpdate, callback, null);
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        if (appModel == null) {
            return;
        }
        HashMap<String, JSONObject> zcacheConfig = ResUtils.parsePackData(appModel);
        String zcacheKey = zcacheConfig.keySet().iterator().next();
        String packJson = zcacheConfig.get(zcacheKey).toString();
        // Installing reduces to resolving the ZCache path. Nothing is copied here, and the same
        // path is handed to the callback.
        String filePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), zcacheKey, packJson);
        JSONObject object = new JSONObject();
        object.put("appId", appModel.getAppId());
        object.put("type", "main");
        object.put("zcacheKey", zcacheKey);
        object.put("installPath", filePath);

        if (!TextUtils.isEmpty(filePath)) {
            RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package",
                    appModel.getAppId(), null, null);
            ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
            RemoteLogUtils.eventLog("Triver/Launch/Package", "INSTALL_SUCCESS", "", "", object);
            if (callback != null) {
                // Reports success along with the resolved ZCache path as the install location.
                callback.onResult(true, filePath);
            }
        } else {
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package",
                    appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
            if (zcacheFallbackResourceManager != null) {
                // Marks the fallback as the serving module before delegating, so the app model
                // reflects which manager handled the install.
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                zcacheFallbackResourceManager.installApp(appModel, callback);
            }
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        if (appModel == null) {
            // A null app model yields an empty path rather than null.
            return "";
        }
        HashMap<String, JSONObject> zcacheConfig = ResUtils.parsePackData(appModel);
        String zcacheKey = zcacheConfig.keySet().iterator().next();
        String packJson = zcacheConfig.get(zcacheKey).toString();

        String filePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), zcacheKey, packJson);
        JSONObject object = new JSONObject();
        object.put("appId", appModel.getAppId());
        object.put("type", "main");
        object.put("zcacheKey", zcacheKey);
        object.put("installPath", filePath);
        RemoteLogUtils.eventLog("Triver/Launch/Package", "GET_INSTALL_PATH", "", "", object);
        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + filePath);
        // Order of preference: the ZCache path, then the fallback's path, then whatever empty
        // value ZCacheUtils returned.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        } else {
            if (zcacheFallbackResourceManager != null) {
                return zcacheFallbackResourceManager.getInstallPath(appModel);
            }
            return filePath;
        }
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager zcacheFallbackResourceManager) {
        // Replaces any earlier fallback; passing null turns delegation off.
        this.zcacheFallbackResourceManager = zcacheFallbackResourceManager;
    }

    /**
     * Commits the resource cache hit/miss event at most once per app model and only in the main
     * process; hit is true when ZCache resolved a path.
     */
    private void commitResourceCacheMonitor(AppModel appModel,String zcacheKey,HashMap<String, JSONObject> zcacheConfig,boolean needTriggerUpdate,boolean hit) {
        try {
            // In other processes the monitor is skipped entirely, and the flag is not set.
            if (!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())){
                return;
            }

            if (appModel == null) {
                return;
            }
            if (appModel.getExtendInfos() == null) {
                // Creates extend infos when they are absent, so the once-only flag has a place to
                // be stored.
                appModel.setExtendInfos(new JSONObject());
            }
            // A true flag means an earlier call already committed, so duplicates are dropped.
            if (appModel.getExtendInfos().containsKey(TAKE_PAK_ALREADY) && appModel.getExtendInfos().getBoolean(TAKE_PAK_ALREADY)) {
                return;
            }
            String zcacheJson= "";
            // The pack JSON stays empty unless the config has an entry for a non-empty key.
            if (!TextUtils.isEmpty(zcacheKey) && zcacheConfig != null && zcacheConfig.get(zcacheKey) != null){
               zcacheJson = zcacheConfig.get(zcacheKey).toString();
            }
            // The flag is set before the commit, so if the commit throws it is not retried on the
            // next call.
            appModel.getExtendInfos().put(TAKE_PAK_ALREADY,true);
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(appModel,zcacheKey,zcacheJson,false,needTriggerUpdate,hit);
            if (hit){
                LogUtil2.verbose(TAG, zcacheKey+ " ZCache hit");
            } else {
                LogUtil2.verbose(TAG, zcacheKey+ " ZCache miss");
            }
        } catch(Throwable t){
            // Every error is logged and swallowed, so monitoring never affects the caller's
            // result.
            RVLogger.e(TAG, t.getMessage());
        }

    }

    @Override
    @Nullable
    public String getInstalledAppVersion(String appId) {
        // This manager tracks no installed versions and always answers null.
        return null;
    }

}
