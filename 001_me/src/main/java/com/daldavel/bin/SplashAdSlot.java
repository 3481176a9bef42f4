/*
 * Holds at most one AdTask and forwards cancel, dispatch and pause to it, doing nothing while no
 * task is set. cancelTask also clears the field, so isEmpty turns true and later calls are no-ops
 * until setTask.
 */
package com.daldavel.bin;

import com.lorradex.bridge5.ViewBridge;
import com.lorradex.task.AdTask;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 498, 39})
public class SplashAdSlot {

    public AdTask task;

    public void setTask(AdTask task) {
        this.task = task;
    }

    public void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void dispatchEvent(ViewBridge event) {
        if (task != null) {
            task.dispatch(event);
        }
    }

    public void pause() {
        if (task != null) {
            task.pause();
        }
    }

    public boolean isEmpty() {
        return task == null;
    }
}
