/*
 * Static holder for three executor slots (serial, parallel, delayed) and five native entry points,
 * three of which take a Runnable. Every body is native, so which slot a Runnable reaches is not
 * visible here.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;

public class ExecutorBridge {
    static {
        ReportUtil.addClassCallTime(-1400629851);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ExecutorBridge.class);
    }

    /**
     * All three start null, and only this class's native methods can assign them.
     */
    private static ExecutorService serialExecutor = null;
    private static ExecutorService parallelExecutor = null;
    private static ExecutorService delayedExecutor = null;

    public static native void a();

    public static native void a(Runnable runnable);

    public static native void b();

    public static native void b(Runnable runnable);

    public static native void c(Runnable runnable);
}
