package com.taobao.android.kaleido;

import android.content.Context;

public class GRenderSDK {
    private static boolean sInit = false;
    /**
     * Volatile so that a change made on one thread is seen by render threads without locking.
     */
    private static volatile boolean sPerfLog = false;

    /**
     * Only the first call takes effect. A later context or debug flag is ignored.
     */
    public static synchronized void init(Context context, boolean isDebug) {
        if (!sInit) {
            sInit = true;
            GLogUtil.setLogSwitcher(isDebug);
            GLogUtil.setApplication(context);
        }
    }

    public static void setsPerfLog(boolean isPerfLog) {
        sPerfLog = isPerfLog;
    }

    public static boolean isPerfLog() {
        return sPerfLog;
    }
}
