package com.alibaba.triver.appinfo.core;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import android.util.Pair;

/**
 * The app-info accelerator behind {@link AppInfoCenter}: asks the registered {@link AppInfoClient}
 * for app info, keeps each answer in {@link AppInfoStorage}, and tells from the stored copy's age
 * whether an app's info is fresh (within maxSyncTime), usable while it refreshes (within
 * maxAsyncTime) or must be loaded first.
 */
public class AppInfoCenterInternal {
    private static final String TAG = "AppInfoCenter";

    /** Apps whose info is being fetched in the background now. */
    private final Set<String> mAsyncLoading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private AcceleratorConfig config() {
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        return config != null ? config : new AcceleratorConfig();
    }

    /** Sets the seconds a stored info is fresh and usable; -1 keeps the current value. */
    public void setCommonConfig(long effectTime, long maxAsyncTime) {
        AcceleratorConfig config = config();
        if (effectTime >= 0) {
            config.setMaxSyncTime(effectTime);
        }
        if (maxAsyncTime >= 0) {
            config.setMaxAsyncTime(maxAsyncTime);
        }
        AppInfoStorage.getInstance().saveConfig(config);
    }

    /** Sets the apps that dataSync refreshes ahead and that unused-cache clearing keeps. */
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> list) {
        AcceleratorConfig config = config();
        config.setImportantList(list);
        AppInfoStorage.getInstance().saveConfig(config);
    }

    /** Refreshes, in one request, the important apps whose stored info is no longer fresh. */
    public void dataSync() {
        List<AcceleratorConfig.ConfigItem> important = config().getImportantList();
        if (important == null || important.isEmpty()) {
            return;
        }
        Map<String, String> apps = new HashMap<>();
        for (AcceleratorConfig.ConfigItem item : important) {
            if (item == null || TextUtils.isEmpty(item.getAppId())) {
                continue;
            }
            String version = TextUtils.isEmpty(item.getVersion()) ? "*" : item.getVersion();
            if (checkAppInfo(item.getAppId(), version) != AppInfoStrategy.NONE) {
                apps.put(item.getAppId(), version);
            }
        }
        if (apps.isEmpty()) {
            return;
        }
        AppRequestParams params = new AppRequestParams();
        Map.Entry<String, String> main = apps.entrySet().iterator().next();
        params.mainRequest = new Pair<>(main.getKey(), main.getValue());
        params.extRequest = apps;
        params.needCache = true;
        syncLoad(params, null);
    }

    /** Fetches on a network thread; the callback hears the result there. */
    public void updateAppInfo(final AppRequestParams params, final AppInfoCallBack callBack) {
        final String appId = params != null && params.mainRequest != null ? params.mainRequest.first : null;
        if (appId != null) {
            mAsyncLoading.add(appId);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    syncLoad(params, callBack);
                } finally {
                    if (appId != null) {
                        mAsyncLoading.remove(appId);
                    }
                }
            }
        };
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService != null && executorService.getExecutor(ExecutorType.NETWORK) != null) {
            executorService.getExecutor(ExecutorType.NETWORK).execute(task);
        } else {
            new Thread(task, TAG).start();
        }
    }

    /**
     * Fetches on this thread. The apps that came back are stored when the request asks for it and
     * handed to onSuccess; when none came back, onError gets the first error.
     */
    public void syncLoad(AppRequestParams params, AppInfoCallBack callBack) {
        String traceId = (params != null && params.mainRequest != null ? params.mainRequest.first : "")
                + "_" + System.currentTimeMillis();
        AppInfoClient client = RVProxy.get(AppInfoClient.class);
        if (params == null || client == null) {
            if (callBack != null) {
                callBack.onError(traceId, "ERR_NO_CLIENT", params == null ? "no request" : "no app info client", null);
            }
            return;
        }
        AppInfoResult result;
        try {
            result = client.requestAppInfo(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "requestAppInfo error", e);
            result = null;
        }
        List<AppModel> success = new ArrayList<>();
        TriverAppModel firstError = null;
        if (result != null && result.data != null) {
            long now = System.currentTimeMillis();
            List<AppInfoDao> toStore = new ArrayList<>();
            for (TriverAppModel model : result.data) {
                if (model == null) {
                    continue;
                }
                if (!model.success && model.getAppInfoModel() == null) {
                    if (firstError == null) {
                        firstError = model;
                    }
                    continue;
                }
                success.add(model);
                if (params.needCache && model.getAppId() != null) {
                    AppInfoDao dao = new AppInfoDao();
                    dao.appId = model.getAppId();
                    dao.appInfo = model;
                    dao.version = model.getAppVersion();
                    dao.lastRequestTimeStamp = now;
                    dao.lastUsedTimeStamp = now;
                    toStore.add(dao);
                }
            }
            if (!toStore.isEmpty()) {
                AppInfoStorage.getInstance().insertOrUpdateInfo(toStore);
            }
        }
        if (callBack == null) {
            return;
        }
        if (!success.isEmpty()) {
            callBack.onSuccess(traceId, success);
        } else if (firstError != null) {
            callBack.onError(traceId, firstError.errorCode, firstError.errorMsg, firstError.extInfo);
        } else {
            callBack.onError(traceId, "ERR_EMPTY_RESPONSE", "no app info came back", new JSONObject());
        }
    }

    public AppInfoStrategy checkAppInfo(String appId, String version) {
        if (TextUtils.isEmpty(appId)) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        if (mAsyncLoading.contains(appId)) {
            return AppInfoStrategy.ALREADY_ASYNC_LOAD;
        }
        AppInfoDao dao = AppInfoStorage.getInstance().selectInfoById(appId, version);
        if (dao == null || dao.appInfo == null) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        AcceleratorConfig config = config();
        long ageSeconds = (System.currentTimeMillis() - dao.lastRequestTimeStamp) / 1000;
        if (ageSeconds <= config.getMaxSyncTime()) {
            return AppInfoStrategy.NONE;
        }
        if (ageSeconds <= config.getMaxAsyncTime()) {
            return AppInfoStrategy.ASYNC_LOAD;
        }
        return AppInfoStrategy.SYNC_LOAD;
    }

    /** The stored info of the app, marked as used now; null when none is stored. */
    public AppModel getAppInfo(String appId, String version, String product) {
        AppInfoDao dao = AppInfoStorage.getInstance().selectInfoById(appId, version);
        if (dao == null) {
            return null;
        }
        dao.lastUsedTimeStamp = System.currentTimeMillis();
        AppInfoStorage.getInstance().insertOrUpdateInfo(dao);
        return dao.appInfo;
    }

    /** Drops the stored apps not asked for within the given time, the important apps aside. */
    public void clearUnusedCache(long validMilliSecond) {
        AppInfoStorage.getInstance().clearUnusedExcept(validMilliSecond, importantAppIds());
    }

    /** Drops every stored app but the important ones. */
    public void clearAllCache() {
        AppInfoStorage.getInstance().clearAllExcept(importantAppIds());
    }

    private List<String> importantAppIds() {
        List<String> ids = new ArrayList<>();
        List<AcceleratorConfig.ConfigItem> important = config().getImportantList();
        if (important != null) {
            for (AcceleratorConfig.ConfigItem item : important) {
                if (item != null && item.getAppId() != null) {
                    ids.add(item.getAppId());
                }
            }
        }
        return ids;
    }
}
