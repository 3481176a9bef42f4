/*
 * When any activity other than the launcher is created from a saved state, and the main service
 * holds no scheme URL, asks AddressManager for an address and sends a tracking event naming the
 * activity. Calls that arrive on the main thread hand this work to TaskExecutor2; calls on other
 * threads run it directly. Activities are matched by simple class name, so the launcher check
 * ignores the package.
 */
package me.ele.launcher2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.tao.log.TLog;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.bootstrap.ele.strategy.SingleShotObserver;
import me.ele.base.ServiceLocator;
import me.ele.base.debug.TaskExecutor2;

public class FirstActivityRestoreListener implements SingleShotObserver.GlobalActivityListener {
    private static final String launcherActivityName = "LauncherActivity";

    @Override
    public void onActivity(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        handleActivity(savedInstanceState, activity.getClass().getSimpleName());
    }

    private void handleActivity(@Nullable Bundle savedInstanceState,
                                @NonNull final String activityName) {
        // fast entrance
        if (launcherActivityName.equals(activityName))
            return;

        // A null bundle means a fresh creation rather than a restore, which is not handled here.
        if (savedInstanceState == null)
            return;

        // Only a launch with an empty scheme URL triggers the request; a launch that carries a
        // scheme URL skips it.
        if (TextUtils.isEmpty(ServiceLocator.getMainService().getSchemeUrl())) {
            // Moves the address request and tracking call off the main thread when the callback
            // runs there.
            if (isMainThread()) {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestAddress(activityName);
                    }
                });
            } else {
                requestAddress(activityName);
            }
        }
    }

    /**
     * Passes this listener as the first argument to the address request, with two true flags.
     */
    private void requestAddress(@NonNull final String activityName) {
        TLog.logi("FirstActivityCreatedBizListener", "requestAddress", "request address");
        AddressManager.getInstance().requestAddress(this, true, true);

        LTracker.customAdvance("first_activity_restore_stack", activityName,
                null,
                null,
                null,
                null);
    }

    private static boolean isMainThread() {
        // Comparing the main looper with the current thread's looper tells whether this thread is
        // the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
