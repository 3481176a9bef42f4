/*
 * Resolves plugin packages for a mini-app through zCache alone, with no delegate to fall back on.
 * Each method builds the plugin's package URL from the plugin model and the host app's appx2 flag
 * (TRiverUtils.isAppx2), then looks up the local file with ZCacheUtils.getZcacheFilePathRemote
 * keyed by the plugin's app id. downloadApp updates the pack synchronously through IZCacheProxy.
 * downloadAppAsync runs that same downloadApp on the URGENT_DISPLAY executor and reports the
 * outcome through the callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;

public class ZCachePluginResourceDelegateImpl implements PluginResourceDelegate {

    private static final String TAG = "ZCachePluginResourceDelegateImpl";

    public ZCachePluginResourceDelegateImpl() {
    }

    @Override
    public boolean isAvailable(AppModel appModel, PluginModel pluginModel) {
        // A null plugin or an empty package URL means not available; otherwise availability means
        // a non-empty local zCache path.
        if (pluginModel == null) {
            return false;
        }
        String pluginResourceMd5 = "";
        String pluginUrl = ResUtils.getPackUrl(TRiverUtils.isAppx2(appModel), pluginModel);
        if (TextUtils.isEmpty(pluginUrl)) {
            return false;
        }
        String pluginPath = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginUrl, pluginResourceMd5);
        if (!TextUtils.isEmpty(pluginPath)) {
            RVLogger.d(TAG, pluginModel.getAppId() + " plugin isAvailable use zcache fallback");
            return true;
        }
        return false;
    }

    /**
     * download app
     */
    @Override
    public String downloadApp(AppModel appModel, PluginModel pluginModel) {
        if (pluginModel == null) {
            return "";
        }
        String pluginResourceMd5 = "";
        String path = "";
        String pluginUrl = ResUtils.getPackUrl(TRiverUtils.isAppx2(appModel), pluginModel);
        Bundle b = RVProxy.get(IZCacheProxy.class).updatePackRemote(pluginUrl, pluginResourceMd5, 6);
        // Uses the same success test as the app download: a non-null bundle with an Error entry
        // whose errCode is 0. Any other outcome leaves path empty, which downloadAppAsync treats
        // as failure.
        if (b != null && b.get("error") != null
                && ((com.taobao.zcachecorewrapper.model.Error) b.get("error")).errCode == 0) {
            path = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginUrl, pluginResourceMd5);
            RVLogger.d(TAG, pluginModel.getAppId() + " downloadPlugin use zcache fallback succ.");
        }
        return path;
    }

    @Override
    public String downloadAppAsync(final AppModel appModel, final PluginModel pluginModel, final InnerPluginDownloadCallback callback) {
        // The callback runs on the executor's thread inside run(), not on the caller's thread.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                String path = downloadApp(appModel, pluginModel);
                // An empty path from downloadApp becomes onFailed with code 1; any non-empty path
                // becomes onSuccess.
                if (TextUtils.isEmpty(path)) {
                    callback.onFailed(pluginModel, 1, "basic download failed");
                } else {
                    callback.onSuccess(pluginModel);
                }
            }
        });
        // The result reaches the caller only through the callback; this method returns null on
        // every call.
        return null;
    }

    /**
     * 此方法没有 callback
     */
    @Override
    public String getInstallPath(AppModel appModel, PluginModel pluginModel) {
        // A null plugin or an empty URL yields null; otherwise the zCache lookup result is
        // returned without any emptiness check.
        if (pluginModel == null) {
            return null;
        }
        String pluginResourceMd5 = "";
        String pluginURL = ResUtils.getPackUrl(TRiverUtils.isAppx2(appModel), pluginModel);
        if (TextUtils.isEmpty(pluginURL)) {
            return null;
        }
        String pluginPath = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginURL, pluginResourceMd5);
        return pluginPath;
    }

}
