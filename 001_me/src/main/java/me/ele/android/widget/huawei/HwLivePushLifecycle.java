/*
 * Lifecycle hook that, each time the app returns to the foreground, logs the event and has the
 * shared HwLivePushManager refresh the live notifications for its saved orders.
 */
package me.ele.android.widget.huawei;

import android.app.Activity;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class HwLivePushLifecycle extends BaseApplication.ApplicationLifecycleAdapter {

    private static final String CLASS_TAG = "HwLivePushLifecycleCall";

    @Override
    public void onApplicationBroughtToForeground(Activity topActivity, long foregroundDuration) {
        super.onApplicationBroughtToForeground(topActivity, foregroundDuration);
        AppLogger.logInfo(HwLivePushManager.TAG, CLASS_TAG, "onApplicationBroughtToForeground");
        HwLivePushManager.getInstance().refreshSavedOrders();
    }

}
