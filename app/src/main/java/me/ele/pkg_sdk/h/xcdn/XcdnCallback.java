/*
 * Maps the engine's raw events onto three callbacks. Event type 8 sets finished and calls
 * onDownloaded or onFailed depending on the code, and type 9 calls onFinish. isFinished lets a
 * waiting thread tell a finished download from a timeout.
 */
package me.ele.pkg_sdk.h.xcdn;

import com.youku.phone.xcdnengine.XcdnEngine;

public abstract class XcdnCallback implements XcdnEngine.Callback {
    /**
     * Volatile because onEvent writes it and the request method reads it after the latch wait,
     * possibly on another thread.
     */
    private volatile boolean finished = false;

    @Override
    public void onEvent(long taskId, int type, int code, String msg) {
        // Event type 8 ends the download; code 32 marks a successful one
        if (type == 8) {
            finished = true;
            if (code == 32) {
                this.onDownloaded(taskId, type, code, msg);
            } else {
                this.onFailed(taskId, type, code, msg);
            }
        }

        if (type == 9) {
            onFinish(taskId, type, code, msg);
        }
    }

    abstract void onFailed(long taskId, int type, int code, String msg);

    abstract void onDownloaded(long taskId, int type, int code, String msg);

    /**
     * Called for event type 9.
     */
    abstract void onFinish(long taskId, int type, int code, String msg);

    public boolean isFinished() {
        return finished;
    }
}
