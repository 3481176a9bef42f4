package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;

/**
 * The host app's environment values: its version, name and package from the package manager, the
 * web user agent from the system, and any other value (appKey, ttid, rpcAppName, appGroup …) from
 * the application's manifest meta-data under the same name; null when it is not set.
 */
public class EnvProxyImpl implements IEnvProxy {
    private static final String TAG = "EnvProxyImpl";

    @Override
    public String getEnvValue(String key) {
        Context context = ProcessUtils.getContext();
        if (context == null || key == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            switch (key) {
                case "appVersion":
                    return pm.getPackageInfo(context.getPackageName(), 0).versionName;
                case "appName":
                    return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
                case "packageName":
                    return context.getPackageName();
                case "embedWebUserAgent":
                    return System.getProperty("http.agent");
                default:
                    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData;
                    Object value = metaData == null ? null : metaData.get(key);
                    return value == null ? null : String.valueOf(value);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getEnvValue " + key, e);
            return null;
        }
    }

    @Override
    public String getAppGroup() {
        return getEnvValue("appGroup");
    }
}
