/* Stand-in for the payment SDK's exception log (com.alipay.sdk.internal.util.ExceptionLogger): no log server here, so exceptions go to the device log. */
package com.alipay.sdk.internal.util;

import android.util.Log;

public class ExceptionLogger {
    private static final String TAG = "AlipaySdk";

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
