/*
 * Turns XcdnEngine's raw event callback into success, failure and progress hooks. It also keeps a
 * completed flag that a waiting thread checks after its timeout expires.
 */
package me.ele.pkg_sdk.xcdn;

import com.youku.phone.xcdnengine.XcdnEngine;

public abstract class XcdnEventCallback implements XcdnEngine.Callback {

    /**
     * Set only on the end event and never reset, so one instance serves exactly one download.
     */
    private volatile boolean completed = false;

    @Override
    public void onEvent(long taskId, int event, int errorCode, String extra) {
        // Event 8 ends the download; error code 32 marks success.
        if (event == 8) {
            completed = true;
            if (errorCode == 32) {
                onSucceeded(taskId, event, errorCode, extra);
            } else {
                onFailed(taskId, event, errorCode, extra);
            }
        }

        // Event 9 is passed on without completing the task.
        if (event == 9) {
            onProgress(taskId, event, errorCode, extra);
        }
    }

    public boolean isCompleted() {
        return completed;
    }


    abstract void onFailed(long taskId, int event, int errorCode, String extra);

    abstract void onSucceeded(long taskId, int event, int errorCode, String extra);

    abstract void onProgress(long taskId, int event, int errorCode, String extra);
}
