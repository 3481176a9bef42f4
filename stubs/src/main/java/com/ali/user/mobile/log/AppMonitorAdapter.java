/* Stand-in for the sign-in SDK's tracking and log adapters: no tracking server here, so events go to the device log. */
package com.ali.user.mobile.log;

import android.util.Log;

public class AppMonitorAdapter {
    public static void commitSuccess(String module, String point) {
        Log.i("AliUser.Monitor", module + " " + point + " success");
    }

    public static void commitSuccess(String module, String point, String arg) {
        Log.i("AliUser.Monitor", module + " " + point + " success " + arg);
    }

    public static void commitFail(String module, String point, String code, String message) {
        Log.w("AliUser.Monitor", module + " " + point + " fail " + code + " " + message);
    }
}
