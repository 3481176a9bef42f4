/*
 * Reacts to the first activity created during launch. When that activity is not LauncherActivity,
 * is being recreated from saved state, and the common service holds no geohash, it asks
 * AddressManager for an address and records a tracking event. If the callback arrives on the main
 * thread, the request is handed to TaskExecutor2; otherwise it runs inline. Each method checks the
 * shared $ipChange first and forwards to a registered replacement when one exists.
 */
package me.ele.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.altriax.launcher.bootstrap.ele.strategy.StrategyChain;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.address.address.AddressManager;
import me.ele.base.ServiceLocator;
import me.ele.base.task.TaskExecutor2;

public class FirstActivityCreatedListener implements StrategyChain.ActivityCallback {
    private static transient IpChange $ipChange;
    /**
     * Compared against getSimpleName(), so it matches any activity with this simple name, whatever
     * its package.
     */
    private static final String LAUNCHER_ACTIVITY_NAME = "LauncherActivity";

    @Override
    public void onFirstActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84737")) {
            ipChange.ipc$dispatch("84737", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // The simple name drives the filtering, while the log line below uses the fully qualified
        // component class name.
        handleFirstActivity(savedInstanceState, activity.getClass().getSimpleName());
        AltriaXLaunchTime.v("onFirstActivityCreated: " + activity.getComponentName().getClassName());
    }

    // Restored activity stack without an address: request one, off the main thread
    private void handleFirstActivity(@Nullable Bundle savedInstanceState, @NonNull final String activityName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84750")) {
            ipChange.ipc$dispatch("84750", new Object[]{this, savedInstanceState, activityName});
            return;
        }
        if (LAUNCHER_ACTIVITY_NAME.equals(activityName)) {
            return;
        }
        // A null bundle means a fresh start rather than a restore, so no address request is made.
        if (savedInstanceState == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so only a missing geohash lets the request
        // go ahead.
        if (!TextUtils.isEmpty(ServiceLocator.getCommonService().getGeoHash())) {
            return;
        }
        if (isMainThread()) {
            // activityName is declared final so this anonymous Runnable can capture it for the
            // background call.
            TaskExecutor2.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runIpChange = $ipChange;
                    if (AndroidInstantRuntime.support(runIpChange, "84765")) {
                        runIpChange.ipc$dispatch("84765", new Object[]{this});
                        return;
                    }
                    requestAddress(activityName);
                }
            });
        } else {
            requestAddress(activityName);
        }
    }

    private void requestAddress(@NonNull String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84745")) {
            ipChange.ipc$dispatch("84745", new Object[]{this, className});
            return;
        }
        TLog.logi("FirstActivityCreatedBizListener", "requestAddress", "request address");
        AddressManager.getInstance().requestAddressWithListener(this, true, true);
        // Logged under "first_activity_restore_stack" with the activity's simple name, after the
        // address request has been issued.
        LTracker.customAdvance("first_activity_restore_stack", className, null, null, null, null);
    }

    private static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84729")) {
            return ((Boolean) ipChange.ipc$dispatch("84729", new Object[0])).booleanValue();
        }
        // A thread without a looper gets null from myLooper, so it counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
