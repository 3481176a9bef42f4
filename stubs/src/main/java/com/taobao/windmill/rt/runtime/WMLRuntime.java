// Stand-in for the mini-program container's runtime: only the members that the program calls.
package com.taobao.windmill.rt.runtime;

import android.os.Handler;
import android.os.Looper;

public class WMLRuntime {
    private static final WMLRuntime INSTANCE = new WMLRuntime();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WMLRuntime() {
    }

    public static WMLRuntime getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread: at once when called there, else posted. */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }
}
