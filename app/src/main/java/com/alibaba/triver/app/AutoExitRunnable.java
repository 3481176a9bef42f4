/*
 * Exits an App when run, holding it only through a weak reference so a queued task does not keep
 * the app reachable.
 */
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.App;

import java.lang.ref.WeakReference;

public class AutoExitRunnable implements Runnable {
    private WeakReference<App> mAppRef;

    public AutoExitRunnable(App app) {
        if (app != null) {
            mAppRef = new WeakReference<>(app);
        }
    }

    @Override
    public void run() {
        // The reference is null when built with a null app, and get() is null once the app has
        // been collected; in both cases run does nothing.
        if (mAppRef != null && mAppRef.get() != null) {
            mAppRef.get().exit();
        }
    }
}
