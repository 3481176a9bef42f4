/*
 * Finds where ZCache keeps a mini-app package and records on an AppModel which resource stage
 * served it. getZcacheFilePath tries a local lookup first. Outside the main process it then tries
 * a config sync and a remote lookup before giving up. ZCacheResourceManager calls it and stores
 * the outcome through setResMngModule, which getResMngModule reads back from the model's extend
 * infos under RES_MNG_MODULE.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

public class ZCacheUtils {

    private static final String TAG = "ZCacheUtils";

    public static final String RES_MNG_MODULE = "ResMngModule";

    /**
     * Codes stored under RES_MNG_MODULE. ZCacheResourceManager writes USE_ZCACHE on a ZCache
     * success and USE_ZCACHE_FALLBACK before delegating to its fallback.
     */
    public static final int USE_ZCACHE = 0;
    public static final int USE_ZCACHE_FALLBACK = 1;
    public static final int USE_BASIC = 2;

    public static String getZcacheFilePath(String appId, String zCacheKey, String packJson) {
        String filePath;
        // The main process makes a single local lookup and returns its result, whether empty or
        // not.
        if (TRiverUtils.isMainProcess()) {
            filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(zCacheKey, packJson);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in mainProcess");
        } else {
            filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(zCacheKey, packJson);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in subProcess: " + filePath);
            // In a sub process, an empty result first triggers syncSubProcessConfig and a retry,
            // then a remote lookup. Each step runs only if the one before it still gave an empty
            // path.
            if (TextUtils.isEmpty(filePath)) {
                RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(zCacheKey, packJson);
                RVLogger.d(TAG, "id: " + appId + " syncSubProcessConfig in subProcess: " + filePath);
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(zCacheKey, packJson);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + filePath);
            }
        }
        return filePath;
    }

    /**
     * Skips the local lookups and goes straight to the remote query.
     */
    public static String getZcacheFilePathRemote(String appId, String zCacheKey, String packJson) {
        String filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(zCacheKey, packJson);
        RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + filePath);
        return filePath;
    }

    // 获取使用zcache的哪个阶段的结果
    public static int getResMngModule(AppModel appModel) {
        // A null model and a model without the key both read as USE_ZCACHE (0). For a non-null
        // model, a missing extend-info object is created as a side effect.
        if (appModel == null) {
            return 0;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        if (appModel.getExtendInfos().containsKey(RES_MNG_MODULE)) {
            return appModel.getExtendInfos().getIntValue(RES_MNG_MODULE);
        }
        return USE_ZCACHE;
    }

    public static void setResMngModule(AppModel appModel, int module) {
        if (appModel == null) {
            return;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        // Overwrites any earlier code, so the last stage reached is the one that is kept.
        appModel.getExtendInfos().put(ZCacheUtils.RES_MNG_MODULE, module);
    }
}
