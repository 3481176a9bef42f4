package com.taobao.monitor.terminator.impl;

import android.app.Activity;

/**
 * Activity lifecycle as AppLifecycle reports it: start on create, stop on pause, and a named
 * notification for every other step.
 */
public interface StageLifecycle {
    void start(Activity activity);

    void stop(Activity activity);

    void notifyLifecycle(Activity activity, String state);
}
