/* Stand-in for the Alipay payment SDK: keeps the app id registered for payments. */
package com.alipay.sdk.app;

import android.content.Context;

public class AlipayApi {
    private static volatile String sAppId;

    public static void registerApp(Context context, String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
