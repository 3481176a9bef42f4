package com.taobao.android.searchbaseframe.util;

import android.util.Log;

/**
 * A task whose exceptions are logged instead of crashing the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {
    private static final String LOG_TAG = "SafeRunnable";

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Exception e) {
            Log.e(LOG_TAG, "task failed", e);
        }
    }

    public abstract void runSafe();
}
