/*
 * Handler that runs a task at once when already on its looper's thread and posts it otherwise.
 */
package me.ele.scan.util.thread;

import android.os.Handler;
import android.os.Looper;

public abstract class ImmediateHandler extends Handler {

    ImmediateHandler(Looper looper) {
        super(looper);
    }

    public void execute(Runnable runnable) {
        if (isOnLooperThread()) {
            // An inline run can overtake messages already queued on this looper.
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public boolean isOnLooperThread() {
        return getLooper().getThread() == Thread.currentThread();
    }
}
