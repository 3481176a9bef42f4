package com.ut.mini.module.appstatus;

import android.app.Application;

/**
 * Hears every activity's life, and the app's switches between foreground and background.
 */
public interface UTAppStatusCallbacks extends Application.ActivityLifecycleCallbacks {

    void onSwitchForeground();

    void onSwitchBackground();
}
