/*
 * Asks AppUpdater for app models through the package-core path. Callers get either a non-empty
 * list or null, and a throwable is logged, never rethrown.
 */
package com.alibaba.lriver.pullpkg;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.lriver.pullpkg.pkgcore.AppUpdater;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.core.AppRequestParams;

import java.util.List;

public class RequestPkgCoreAppInfo {

    private static final String TAG = "LRiver_RequestPkgCoreAppInfo";

    public static List<TriverAppModel> requestAppInfo(String appId, AppRequestParams appRequestParams) {
        try {
            UpdateAppParam updateAppParam = appRequestParams.updateAppParam;
            // Without a prepared UpdateAppParam, one is built from the mainRequest pair, and
            // extRequest is added as the requested apps when it is present.
            if (null == updateAppParam) {
                updateAppParam = new UpdateAppParam(appRequestParams.mainRequest.first, appRequestParams.mainRequest.second);
                if (null != appRequestParams.extRequest) {
                    updateAppParam.setRequestApps(appRequestParams.extRequest);
                }
            }
            List<TriverAppModel> appModels = AppUpdater.getInstance().getAppInfoFromPkgcore(appId, updateAppParam);

            // An empty list from AppUpdater is treated the same as null, and the method returns
            // null.
            if (null != appModels && !appModels.isEmpty()) {
                return appModels;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        return null;
    }
}
