/*
 * Application lifecycle listener that, each time the app comes back to the foreground, logs the
 * event and asks the HwLivePushManager singleton to update at once.
 */
package me.ele.android.widget.device;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class HwLivePushLifecycle extends BaseApplication.ApplicationLifecycleAdapter {
    private static final String TAG = "HwLivePushLifecycleCall";
    private static transient /* synthetic */ IpChange $ipChange;


    @Override
    public void onApplicationBroughtToForeground(Activity activity, long timestamp) {
        if (AndroidInstantRuntime.support($ipChange, "93545")) {
            $ipChange.ipc$dispatch("93545", new Object[]{this, activity, Long.valueOf(timestamp)});
            return;
        }
        // The adapter's own handling runs first, so the update happens after the base class has
        // processed the foreground event.
        super.onApplicationBroughtToForeground(activity, timestamp);
        AppLogger.logInfo("HwLivePush", TAG, "onApplicationBroughtToForeground");
        HwLivePushManager.getInstance().updateImmediately();
    }
}
