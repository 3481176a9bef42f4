/*
 * Reads the current tiny-app info as a Bundle by delegating to the provider registered in
 * DataProviderManager. The provider is looked up on every call, so one registered later is picked
 * up by the next call.
 */
package com.alipay.mypass.biz.common.info;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mypass.api.DataProviderManager;
import com.alipay.mypass.api.ITinyAppInfoProvider;

public class AppInfo {
    private static final String TAG = "AppInfo";
    private static AppInfo sInstance;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        synchronized (AppInfo.class) {
            if (sInstance == null) {
                sInstance = new AppInfo();
            }
        }
        return sInstance;
    }

    public Bundle getTinyAppInfo() {
        ITinyAppInfoProvider provider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        // With no provider registered, this logs and returns null, so callers must treat null as
        // meaning no info is available.
        if (provider == null) {
            Log.d(TAG, "getTinyAppInfo: TinyAppInfoProvider impl is null,need implement by tinyapp");
            return null;
        }
        return provider.getCurrentTinyAppInfo();
    }

}
