// Stand-in for the update SDK's app-lifecycle hook (com.taobao.update.framework.UpdateLifeCycle).
package com.taobao.update.framework;

/** Told when the app goes to the background or exits; each does nothing unless overridden. */
public abstract class UpdateLifeCycle {

    public void onBackground() {
    }

    public void onExit() {
    }
}
