/*
 * Works out the platform name once and caches it in a static field. It takes the bound app's
 * origin through RVEnvironmentService.convertPlatform and falls back to defaultPlatform when that
 * gives nothing. isInWallet separately checks the process package name for a fixed marker string.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;

/**
 * 获取当前的平台的工具类<br>
 */
public class RVToolsPlatformUtil {

    /**
     * Empty means not yet resolved; an empty result is never kept as resolved, so the lookup
     * repeats.
     */
    private static String sPlatform = "";

    private RVToolsPlatformUtil() {

    }

    public static String getPlatform() {
        if (!TextUtils.isEmpty(sPlatform)) {
            return sPlatform;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager == null) {
            // A missing manager or environment service returns "" without caching, so a later call
            // can still resolve the platform.
            return "";
        }
        // Assumes getBindApp returns an app; only the AppModel it holds is null-checked.
        AppModel appModel = manager.getBindApp().getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return "";
        }
        if (appModel != null && appModel.getAppInfoModel() != null) {
            sPlatform = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        if (TextUtils.isEmpty(sPlatform)) {
            sPlatform = environmentService.defaultPlatform();
        }

        // Turns a null from defaultPlatform into "", so callers always get a non-null string.
        if (sPlatform == null) {
            sPlatform = "";
        }
        return sPlatform;
    }

    public static boolean isInWallet() {
        Context ctx = ProcessUtils.getContext();

        // True when the context is null or reading it throws; false only when a context exists and
        // its package name is null or lacks the marker.
        try {
            if (ctx != null) {
                String packageName = ctx.getPackageName();
                if (packageName != null && packageName.contains("AlipayGphone")) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            RVLogger.e("RVToolsPlatformUtil", e);
            return true;
        }

        return true;
    }

}
