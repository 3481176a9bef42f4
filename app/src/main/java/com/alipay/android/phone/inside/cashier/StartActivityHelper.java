package com.alipay.android.phone.inside.cashier;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Starts nothing itself; it only hands the intent to an installed interceptor.
 */
public class StartActivityHelper {

    public interface Interceptor {
        boolean handleActivityStart(final Intent intent);
    }

    static {
        ReportUtil.addClassCallTime(-744851944);
    }

    /**
     * Volatile, so an interceptor set on one thread is seen by startActivity on another.
     */
    private static volatile Interceptor sInterceptor = null;

    public static void setInterceptor(Interceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * Returns true only when an interceptor handled the start; with none installed it returns
     * false.
     */
    public static boolean startActivity(Intent intent) {
        // read the volatile field once so a concurrent reset cannot slip in between check and call
        Interceptor interceptor = sInterceptor;
        if (interceptor != null) {
            return interceptor.handleActivityStart(intent);
        }
        return false;
    }
}
