// Stand-in for the keep-alive SDK's entry (com.taobao.alv.AlvManager): the SDK's keep-alive services and channels
// are not rebuilt; it only records that the main process started it.
package com.taobao.alv;

import android.content.Context;

import java.util.Map;

public class AlvManager {
    private static volatile boolean started;

    public static synchronized void initInMainProcess(Context context, Map<String, Object> options) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
