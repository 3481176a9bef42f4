// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

/** Runs work on the main thread or on the kernel's executor of a kind (RVExecutorService). */
public class ExecutorUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) runnable.run(); else MAIN.post(runnable);
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
    }

    /** Runs at once when called off the main thread, else hands it to the executor of the kind. */
    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (isMainThread()) execute(type, runnable); else runnable.run();
    }
}
