/*
 * Starts a background refresh of the three widget framework packages when a widget start is
 * received in the main process. One closeAppxUpdate switch, the same one that gates the AppX
 * update, turns the whole refresh off. Otherwise AppInfoCenter gives a strategy for each framework
 * id, and every id not marked NONE is batched into one forced update request. The request goes
 * through the updater created for the version 1 id, and each returned model is passed to the
 * ZCache proxy when one is present.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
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

public class WidgetFrameworkUpdateExtension implements OnAppDestroyPoint {
    @Override
    public void onReceiveInMainProcess(Bundle startParams, Bundle sceneParams) {
        // Only WIDGET starts are handled, and other engine types return at once.
        if (EngineType.getEngineType(sceneParams) == EngineType.WIDGET) {
            asyncUpdateWidgetFramework(startParams);
        }
    }

    private void asyncUpdateWidgetFramework(Bundle startParams) {
        // close update shut down switch
        if (TROrangeController.closeAppxUpdate()) {
            return;
        }
        // These three ids match the version 1, 2 and 3 framework packages that AppxLoadExtension
        // mounts into the pool.
        AppInfoStrategy strategy = AppInfoCenter.checkAppInfo("3000000051480571", "*");
        if (null != strategy) {
            RVLogger.d("AriverTriver:appInfoCenter", "widgetFrameworkV1Strategy:" + strategy.getName());
        }
        AppInfoStrategy appx2Strategy = AppInfoCenter.checkAppInfo("3000000050943074", "*");
        if (null != appx2Strategy) {
            RVLogger.d("AriverTriver:appInfoCenter", "widgetFrameworkV2Strategy:" + appx2Strategy.getName());
        }
        AppInfoStrategy appx3Strategy = AppInfoCenter.checkAppInfo("3000000059492345", "*");
        if (null != appx3Strategy) {
            RVLogger.d("AriverTriver:appInfoCenter", "widgetFrameworkV2Strategy:" + appx3Strategy.getName());
        }
        List<String> updateApps = new ArrayList<>();
        // These checks have no null guard, and a null strategy is not NONE, so that id is still
        // requested. Example: v1 null, v2 NONE and v3 another strategy list the v1 and v3 ids.
        if (strategy != AppInfoStrategy.NONE) {
            updateApps.add("3000000051480571");
        }
        if (appx2Strategy != AppInfoStrategy.NONE) {
            updateApps.add("3000000050943074");
        }
        if (appx3Strategy != AppInfoStrategy.NONE) {
            updateApps.add("3000000059492345");
        }
        // The list is empty only when all three strategies are NONE.
        if (updateApps.size() > 0) {
            // The first listed id is the primary target, and requestApps holds every listed id at
            // version "*".
            UpdateAppParam updateAppParam = new UpdateAppParam(updateApps.get(0), "*");
            Map<String, String> requestApps = new HashMap<>();
            for (String apps : updateApps) {
                requestApps.put(apps, "*");
            }
            updateAppParam.setRequestApps(requestApps);
            updateAppParam.setForce(true);
            // A caller's Bundle is reused, so request_scene is written into the start params
            // themselves. Unlike the AppX request, no _mp_code is set here.
            Bundle extras = startParams != null ? startParams : new Bundle();
            extras.putString("request_scene", "asyncload");
            updateAppParam.setExtras(extras);
            updateAppParam.setUpdateMode(UpdateMode.SYNC_FORCE);
            // The updater is always created for the version 1 id, whichever ids are listed.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater("3000000051480571", startParams);
            if (appUpdater == null) {
                RVLogger.e("AriverRes:ResourceUtils", "cannot find app updater for 3000000051480571!!!");
            } else {
                // On success each non-null model is logged and its on-disk pack is refreshed
                // through ZCache. Null entries are logged as errors, and a null list is ignored.
                // On failure the error is only logged.
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> result) {
                        if (result != null) {
                            for (AppModel model : result) {
                                if (model != null) {
                                    RVLogger.d("AriverTriver:appInfoCenter", model.getAppId() + " widget framework async update success!");
                                    IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                    if (zCacheProxy != null) {
                                        zCacheProxy.updatePackRemoteDiscOnly(model);
                                    }
                                } else {
                                    RVLogger.e("AriverTriver:appInfoCenter", "widget framework async update error!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        RVLogger.e("AriverTriver:appInfoCenter", "widget framework async update error!");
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
