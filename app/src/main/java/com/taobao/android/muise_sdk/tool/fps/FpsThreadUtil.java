/*
 * Runs posted work on one shared background HandlerThread that is started lazily on the first
 * post. Double-checked locking ensures only one thread is ever created.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FpsThreadUtil {
    public static transient volatile IpChange $ipChange;
    private static final Object LOCK;
    private static Handler sHandler;
    private static HandlerThread sThread;

    static {
        ReportUtil.addClassCallTime(832718252);
        LOCK = new Object();
    }

    public static void post(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The outer check skips locking once the thread exists; the inner check stops two
            // racing first callers from each starting a thread.
            if (sThread == null) {
                synchronized (LOCK) {
                    if (sThread == null) {
                        sThread = new HandlerThread("FpsThreadUtil");
                        sThread.start();
                        // The handler is bound to the new thread's looper before the lock is
                        // released.
                        sHandler = new Handler(sThread.getLooper());
                    }
                }
            }
            sHandler.post(runnable);
            return;
        }
        ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{runnable});
    }
}
