/*
 * When the app returns to the foreground, logs the event and has the VivoLivePushManager singleton
 * replay its cached orders through refreshFromCache; it only acts once registerLifecycleCallback
 * has registered an instance.
 */
package me.ele.android.widget.vivo;

import android.app.Activity;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class VivoLivePushLifecycleCallback extends BaseApplication.ApplicationLifecycleAdapter{
    private static final String TAG = "VivoLivePushLifecycleCallback";

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long time) {
        super.onApplicationBroughtToForeground(activity, time);
        AppLogger.logInfo("HwLivePush", "VivoLivePushLifecycleCallback", "onApplicationBroughtToForeground");
        VivoLivePushManager.getInstance().refreshFromCache();
    }
}
