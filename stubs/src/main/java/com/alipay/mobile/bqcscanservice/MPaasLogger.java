// Stand-in for the scan service's logger (com.alipay.mobile.bqcscanservice): only the members that the program calls.
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class MPaasLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
