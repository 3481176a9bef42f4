/*
 * Decides where each mini-app plugin's resources come from. A ZCache pack path is preferred when
 * the plugin's pack data parses and ZCache is on for its app key; otherwise the work falls back to
 * the PluginResourceDelegate. isAvailable, downloadPlugins, installPlugins and getInstallPath all
 * make that same split: ResUtils parses the pack data, IZCacheProxy is checked, and ZCacheUtils
 * looks up a path. downloadPlugins runs ZCache updates through PluginRunnable and delegate
 * downloads in parallel, then blocks on a latch for up to 15 seconds. The takePkgAlready flag in
 * each plugin's extend info limits the cache-monitor report to one per PluginModel.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.alibaba.triver.resource.TriverResourceMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ZCache implementation
 */
public class TriverPluginResourceManager implements RVPluginResourceManager {
    private static final String TAG = "TriverPluginResourceManager";

    /**
     * Key stored in a plugin's extend info once its cache-monitor report has been sent, so later
     * calls skip the report.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";
    /**
     * Basic zip-package backend used whenever ZCache has no path; most methods report failure or
     * an empty result while it is null.
     */
    private PluginResourceDelegate delegate;

    public TriverPluginResourceManager(PluginResourceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void savePluginModelList(List<PluginModel> plugins) {
        // A null list is ignored; otherwise each plugin is stored separately in PluginInfoCenter,
        // where getRequiredPlugin reads it back.
        if (plugins == null) {
            return;
        }
        for (PluginModel plugin : plugins) {
            PluginInfoCenter.savePluginInfo(plugin);
        }
    }

    @Override
    public PluginModel getRequiredPlugin(String appId, String pluginId) {
        return PluginInfoCenter.getPluginInfo(appId, pluginId);
    }

    @Override
    public boolean isAvailable(AppModel appModel, List<PluginModel> plugins) {
        // An empty list means there is nothing to check, so the app counts as available even
        // before the delegate is looked at.
        if (plugins.size() == 0) {
            RVLogger.e(TAG, "plugin list is null");
            return true;
        }
        if (delegate == null) {
            RVLogger.e(TAG, "plugin manager init fatal");
            return false;
        }
        RVLogger.d(TAG, "plugin isAvailable, num = " + plugins.size());
        // Stops at the first unavailable plugin and returns false, so later plugins are neither
        // checked nor reported to the monitor.
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(appModel, plugins.get(i));
            //预设资源相关检查
            if (data != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                // An empty path means the pack is not present in ZCache for this name and config.
                String res = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), data.name, data.config.toString());
                // A ZCache plugin is unavailable only when ZCache has no path and the delegate
                // also lacks the package.
                if (TextUtils.isEmpty(res)
                    && !delegate.isAvailable(appModel, plugins.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(plugins.get(i), data, true, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, both zcache and basic");
                    return false;
                } else {
                    try {
                        // Here the resource was found, so the hit flag is true; the zip-used flag
                        // is true only when ZCache had no path and the delegate package satisfied
                        // the check.
                        commitPluginResourceCacheMonitor(plugins.get(i), data, TextUtils.isEmpty(res), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable true, "
                            + (TextUtils.isEmpty(res) ? "zcache" : "basic"));
                }
            } else {
                // Plugins without pack data, or whose app key has ZCache off, depend only on the
                // delegate.
                if (!delegate.isAvailable(appModel, plugins.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(plugins.get(i), null, false, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, basic");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void downloadPlugins(AppModel appModel, List<PluginModel> plugins,
                                PluginDownloadCallback callback) {
        if (delegate == null) {
            // A missing delegate fails the whole request at once with code 3.
            callback.onFailed(3, "inner error");
            return;
        }
        // With no plugins the method returns without invoking the callback.
        if (plugins.size() == 0) {
            RVLogger.e(TAG, "plugin downloadApp but no plugin model.");
            return;
        }

        // Plugins are split into those needing a ZCache update and those needing a delegate zip
        // download; plugins already present in either place land in neither list.
        List<PluginModel> zcacheRequired = new ArrayList<>();
        List<PluginModel> zipPluginRequired = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(appModel, plugins.get(i));
            if (data != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                String res = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), data.name, data.config.toString());
                if (TextUtils.isEmpty(res)) {
                    zcacheRequired.add(plugins.get(i));
                }
            } else {
                if (!delegate.isAvailable(appModel, plugins.get(i))) {
                    zipPluginRequired.add(plugins.get(i));
                }
            }
        }

        // Everything is already local, so success is reported without starting any download.
        if (zcacheRequired.size() <= 0 && zipPluginRequired.size() <= 0) {
            RVLogger.e(TAG, "plugin we should have at least one plugin modle.");
            callback.onSuccess();
            return;
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // One count per plugin to fetch; each inner callback invocation counts down exactly once,
        // on success or after the failure path.
        final CountDownLatch countDownLatch = new CountDownLatch(zcacheRequired.size() + zipPluginRequired.size());
        // Guards the outer callback so that at most one onFailed is sent, and onSuccess is skipped
        // once a failure has been reported.
        final AtomicBoolean isCallbackCalled = new AtomicBoolean(false);
        final InnerPluginDownloadCallback innerCallback = new InnerPluginDownloadCallback() {
            @Override
            public void onSuccess(PluginModel pluginModel) {
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + pluginModel, "Plugin", null, null, null);
                RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugin item success");
                countDownLatch.countDown();
            }

            @Override
            public void onFailed(PluginModel pluginModel, int errorCode, String errorMessage) {
                // The single failure is passed on first; then the delegate retries synchronously
                // with a basic download, and only an empty path from that retry fails the whole
                // batch.
                callback.onSingleFailed(pluginModel, errorCode, errorMessage);
                RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugin item failed, code = "
                        + errorCode + ", msg = " + errorMessage);
                if (delegate != null) {
                    String path = delegate.downloadApp(appModel, pluginModel);
                    if (TextUtils.isEmpty(path) && !isCallbackCalled.get()) {
                        isCallbackCalled.set(true);
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", "pluginId" + pluginModel, "Plugin", null, null, null);
                        callback.onFailed(1, pluginModel.getAppId() + " download failed");
                        RVLogger.e(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugins failed because of "
                                + pluginModel.getAppId());

                    } else {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + pluginModel, "Plugin", null, null, null);

                    }
                }
                // Counted down whatever the retry gave, so the waiting thread is not held until
                // the timeout.
                countDownLatch.countDown();
            }
        };
        for (int i = 0; i < zcacheRequired.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(appModel, zcacheRequired.get(i));
            if (data != null)
                executorService.getExecutor(ExecutorType.URGENT_DISPLAY).execute(new PluginRunnable(zcacheRequired.get(i), data, innerCallback));
        }
        for (int i = 0; i < zipPluginRequired.size(); i++) {
            PluginModel pluginModel = zipPluginRequired.get(i);
            if (pluginModel != null) {
                RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_PLUGIN", "pluginId" + pluginModel, "Plugin", null, null, null);
            }
            // The delegate reports back through the same innerCallback, sharing the latch and the
            // failure flag.
            delegate.downloadAppAsync(appModel, pluginModel, innerCallback);
        }
        try {
            // Blocks the calling thread until every count arrives or 15000 ms pass; the boolean
            // result is not read, so success is sent whenever no failure was flagged.
            countDownLatch.await(15000L, TimeUnit.MILLISECONDS);
            if (!isCallbackCalled.get()) {
                callback.onSuccess();
                RVLogger.d(TAG, "plugin downloadPlugins success");
            }
        } catch (InterruptedException e) {
            // An interrupted wait is reported as code 2, "request timeout", unless a failure was
            // already sent.
            if (!isCallbackCalled.get()) {
                callback.onFailed(2, "request timeout");
                RVLogger.e(TAG, "plugin downloadPlugins failed");
            }
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void installPlugins(AppModel appModel, List<PluginModel> plugins, @Nullable PluginInstallCallback callback) {
        if (delegate == null) {
            // Fails with code 2 before any plugin is resolved.
            callback.onFailed(2, "delegate is null");
            return;
        }
        // One (plugin, directory) pair per input plugin, in input order.
        List<Pair<PluginModel, String>> pairs = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(appModel, plugins.get(i));
            String res = "";
            if (data != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                res = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), data.name, data.config.toString());
            }
            // A non-empty ZCache path wins; otherwise the delegate's install path is used, even if
            // that is empty.
            if (data != null && !TextUtils.isEmpty(res)) {
                pairs.add(Pair.create(plugins.get(i), res));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins" +
                        " use zcache, res = " + res);
            } else {
                String path = delegate.getInstallPath(appModel, plugins.get(i));
                pairs.add(Pair.create(plugins.get(i), path));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins" +
                        " use basic, res = " + path);
            }
        }
        // The callback gets every pair in one call; no per-plugin failure is reported here.
        callback.onSuccess(pairs);
    }

    @Override
    public String getInstallPath(AppModel appModel, PluginModel pluginModel) {
        if (delegate == null) {
            // Without a delegate the result is an empty string, even if ZCache might hold the
            // pack.
            return "";
        }
        ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(appModel, pluginModel);
        String res = "";
        // Same choice as installPlugins, made for a single plugin.
        if (data != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(pluginModel.getAppId())) {
            res = ZCacheUtils.getZcacheFilePath(pluginModel.getAppId(), data.name, data.config.toString());
        }
        if (data != null && !TextUtils.isEmpty(res)) {
            RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " getInstallPath use zcache, res = " + res);
            return res;
        }
        String path = this.delegate.getInstallPath(appModel, pluginModel);
        RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " getInstallPath use basic, res = " + path);
        return path;
    }

    /**
     * Asks ZCache to fetch one plugin pack from the remote side, maps the returned Bundle to the
     * inner callback, and records the outcome with TriverResourceMonitor.
     */
    public class PluginRunnable implements Runnable {
        PluginModel pluginModel;
        String name;
        String config;
        InnerPluginDownloadCallback callback;

        public PluginRunnable(PluginModel pluginModel, ResUtils.PackPluginData packPluginData,
                              InnerPluginDownloadCallback callback) {
            this.pluginModel = pluginModel;
            // Name and config are copied from the pack data at construction, so the caller must
            // pass non-null pack data; downloadPlugins skips plugins whose data is null.
            this.name = packPluginData.name;
            this.config = packPluginData.config.toString();
            this.callback = callback;
        }

        @Override
        public void run() {
            IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class);
            Bundle bundle = zCacheProxy.updatePackRemote(name, config, 6);
            // A null Bundle is reported as failure code -1 and recorded with reason
            // UPDATE_PACK_RETURN_NULL.
            if (bundle == null) {
                callback.onFailed(pluginModel, -1, "bundle is null");
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "UPDATE_PACK_RETURN_NULL");
                return;
            }
            // The outcome is read from the Bundle's "error" entry; without it the update counts as
            // failed with code -1.
            com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error)bundle.get("error");
            if (error == null) {
                callback.onFailed(pluginModel, -1, "error is null");
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "ERROR_IS_NULL");
                    return;
            }
            // errCode 0 means success; any other code and its message go unchanged to the inner
            // callback, and the code becomes the monitor's reason string.
            if (error.errCode != 0) {
                callback.onFailed(pluginModel, error.errCode, error.errMsg);
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, error.errCode + "");
            } else {
                callback.onSuccess(pluginModel);
                TriverResourceMonitor.resourceHitRate(pluginModel, true, true, name, config, "");
            }
        }
    }

    /**
     * Sends at most one resource-cache report per PluginModel, and only from the main process; any
     * Throwable is logged rather than passed to the caller.
     */
    private void commitPluginResourceCacheMonitor(PluginModel pluginModel, ResUtils.PackPluginData data,
                                                  boolean isZipUsed, boolean isZipHited) {
        try {
            if (!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            // Creates extend info on demand so the once-only flag has somewhere to live.
            if (pluginModel.getExtendInfo() == null) {
                pluginModel.setExtendInfo(new JSONObject());
            }
            // For example, a second isAvailable call on the same model returns here without
            // reporting again.
            if (pluginModel.getExtendInfo().containsKey(TAKE_PAK_ALREADY)
                    && pluginModel.getExtendInfo().getBoolean(TAKE_PAK_ALREADY)) {
                return;
            }
            // The flag is set before the report is sent, so a report that throws is not attempted
            // again for this model.
            pluginModel.getExtendInfo().put(TAKE_PAK_ALREADY, true);
            String name = "";
            String config = "";
            // With no pack data, the delegate-only branch, name and config are reported as empty
            // strings.
            if (data != null) {
                name = data.name;
                if (data.config != null)
                    config = data.config.toString();
            }
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverPluginResourceCache(pluginModel, name, config,
                    false, isZipUsed, isZipHited);
        } catch (Throwable t) {
            RVLogger.e(TAG, t.getMessage());
        }
    }
}
