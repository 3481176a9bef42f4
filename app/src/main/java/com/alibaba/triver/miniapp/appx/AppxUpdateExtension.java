/*
 * Starts a background refresh of the two AppX framework packages when a mini app start is received
 * in the main process. Each package has its own remote switch. When the switch is open,
 * AppInfoCenter.checkAppInfo gives an update strategy for that id. Ids whose strategy is neither
 * null nor NONE are batched into one forced UpdateAppParam and sent through the updater created
 * for the AppX id. Each model returned on success is handed to the ZCache proxy, when one is
 * registered, to refresh its on-disk pack.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.point.OnAppDestroyPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppxUpdateExtension implements OnAppDestroyPoint {

    @Override
    public void onReceiveInMainProcess(Bundle startParams, Bundle sceneParams) {
        // Starts with any other engine type are ignored.
        if (EngineType.getEngineType(sceneParams) == EngineType.MINIAPP) {
            asyncUpdateAppx(startParams);
        }
    }

    private void asyncUpdateAppx(Bundle startParams) {
        AppInfoStrategy strategy = null;
        // close update shut down switch
        if (!TROrangeController.closeAppxUpdate()) {
            strategy = AppInfoCenter.checkAppInfo("66666692", "*");
            if (null != strategy) {
                RVLogger.d("AriverTriver:appInfoCenter", "appxInfoStrategy:" + strategy.getName());
            }
        }
        AppInfoStrategy appx2Strategy = null;
        // close update shut down switch
        if (!TROrangeController.closeAppxNGUpdate()) {
            appx2Strategy = AppInfoCenter.checkAppInfo("68687209", "*");
            if (null != appx2Strategy) {
                RVLogger.d("AriverTriver:appInfoCenter", "appx2InfoStrategy:" + appx2Strategy.getName());
            }
        }
        // Both checks were switched off or returned null, so there is nothing to request.
        if (strategy == null && appx2Strategy == null) {
           return;
        }
        List<String> updateApps = new ArrayList<>();
        // NONE means no update is wanted. Example: AppX returns NONE and AppX 2.0 returns another
        // strategy, so only the AppX 2.0 id is listed.
        if (strategy != null && strategy != AppInfoStrategy.NONE) {
            updateApps.add("66666692");
        }
        if (appx2Strategy != null && appx2Strategy != AppInfoStrategy.NONE) {
            updateApps.add("68687209");
        }
        // The list can still be empty here when both strategies are NONE.
        if (updateApps.size() > 0) {
            // The first listed id becomes the primary target. requestApps carries every listed id
            // with the "*" version, so one request covers both packages.
            UpdateAppParam updateAppParam = new UpdateAppParam(updateApps.get(0), "*");
            Map<String , String> requestApps = new HashMap<>();
            for (String apps : updateApps) {
                requestApps.put(apps,"*");
            }
            updateAppParam.setRequestApps(requestApps);
            updateAppParam.setForce(true);
            // A non-null startParams is the same Bundle object, so request_scene and _mp_code are
            // written into the caller's start params themselves.
            Bundle extras = startParams != null ? startParams : new Bundle();
            extras.putString("request_scene", "asyncload");
            extras.putString("_mp_code", InstanceType.TAOBAO.getValue());
            updateAppParam.setExtras(extras);
            updateAppParam.setUpdateMode(UpdateMode.SYNC_FORCE);
            // The updater is always created for the AppX id, even when only the AppX 2.0 id is in
            // the request.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater("66666692", startParams);
            if (appUpdater == null) {
                RVLogger.e("AriverRes:ResourceUtils", "cannot find app updater for 66666692!!!");
            } else {
                // Neither callback touches GlobalPackagePool or Triver.currentAppxModel. A null
                // result list is ignored, a null entry is only logged, and onError only logs.
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> result) {
                        if (result != null) {
                            for (AppModel model : result) {
                                if (model != null) {
                                    RVLogger.d("AriverTriver:appInfoCenter", model.getAppId() +" appx async update success!");
                                    // The proxy is null-checked, so without a ZCache proxy the
                                    // success is only logged.
                                    IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                    if (zCacheProxy != null) {
                                        zCacheProxy.updatePackRemoteDiscOnly(model);
                                    }
                                } else {
                                    RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                    }
                });
            }
        }
    }

    /**
     * There is no lifecycle work, and the extension keeps no state between calls.
     */
    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
