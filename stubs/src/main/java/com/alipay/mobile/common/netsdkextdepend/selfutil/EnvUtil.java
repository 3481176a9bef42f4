// Stand-in for the network SDK's environment helper (com.alipay.mobile.common.netsdkextdepend.selfutil): only the members that the program calls.
package com.alipay.mobile.common.netsdkextdepend.selfutil;

import android.content.Context;

public class EnvUtil {

    /** The application context of the running app; null when it cannot be found. */
    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
