// Stand-in for the network SDK's context holder (com.alipay.mobile.common.transport.utils.TransportEnvUtil).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class TransportEnvUtil {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value == null ? null : (value.getApplicationContext() != null ? value.getApplicationContext() : value);
    }
}
