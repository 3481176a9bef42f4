// Stand-in for the network SDK's gateway address setting (com.alipay.mobile.common.transport.utils.ReadSettingServerUrl).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The gateway address: the one set by the app, else the manifest meta-data "mobilegw.url". No
 * address is built in.
 */
public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();
    private volatile String custGwUrl;

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setCustGwURL(String url) {
        custGwUrl = url;
    }

    /** The same gateway address as getGwURL. */
    public String getGWFURL(Context context) {
        return getGwURL(context);
    }

    public String getGwURL(Context context) {
        if (custGwUrl != null) {
            return custGwUrl;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString("mobilegw.url");
        } catch (Exception e) {
            return null;
        }
    }
}
