/*
 * Logs each return of the application to the foreground, then asks the VivoLivePushManager
 * singleton for an immediate update.
 */
package me.ele.android.widget.livepush;

import android.app.Activity;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class LivePushLifecycleCallback extends BaseApplication.ApplicationLifecycleAdapter {
    private static final String TAG = "VivoLivePushLifecycleCallback";

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long startTimestamp) {
        super.onApplicationBroughtToForeground(activity, startTimestamp);
        AppLogger.logInfo("HwLivePush", TAG, "onApplicationBroughtToForeground");
        // This runs on every foreground transition, so each return to the app refreshes live push
        // state at once.
        VivoLivePushManager.getInstance().updateImmediately();
    }
}
