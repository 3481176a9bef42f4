/*
 * Handler that runs a Runnable synchronously when already on its looper's thread, and otherwise
 * posts it to that looper's queue. Its package-private constructor limits subclasses to this
 * package, each choosing the looper.
 */
package me.ele.scan.thread;

import android.os.Handler;
import android.os.Looper;

public abstract class ImmediateHandler extends Handler {

    ImmediateHandler(Looper looper) {
        super(looper);
    }

    public void runNowOrPost(Runnable runnable) {
        if (isOnLooperThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public boolean isOnLooperThread() {
        return getLooper().getThread() == Thread.currentThread();
    }
}
