package com.taobao.android.searchbaseframe.util;

import android.util.Log;

/**
 * A task whose exceptions are logged instead of crashing the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {
    private static final String LOG_TAG = "SafeRunnable";

    /** Who made the task, for the log; may be null. */
    private final String mName;

    public SafeRunnable() {
        this(null);
    }

    public SafeRunnable(String name) {
        mName = name;
    }

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Exception e) {
            Log.e(LOG_TAG, mName == null ? "task failed" : "task of " + mName + " failed", e);
        }
    }

    public abstract void runSafe();
}
