/*
 * When an activity is created from saved state and no geohash is known yet, this listener asks
 * AddressManager for an address and sends a tracking event naming the activity. onActivityCreated
 * passes the activity's simple class name to handleFirstActivity. That method applies the skip
 * checks, then calls requestAddress through TaskCoordinator.execute when on the main thread, or
 * inline otherwise. The launch-time log line is written only after that handling returns.
 */
package me.ele.launch;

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

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.ServiceLocator;
import me.ele.base.task.TaskCoordinator;

public class FirstActivityCreatedListener implements ActivityLifecycleDispatcher.GlobalCreatedCallback {
    private static transient IpChange $ipChange;

    /**
     * Compared against Class.getSimpleName(), so any activity with this simple name is skipped
     * whatever its package.
     */
    private static final String LAUNCHER_ACTIVITY_NAME = "LauncherActivity";

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "100044")) {
            $ipChange.ipc$dispatch("100044", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // The simple name, not the full class name, is what both the launcher check and the
        // tracking event use.
        final String className = activity.getClass().getSimpleName();
        handleFirstActivity(savedInstanceState, className);
        AltriaXLaunchTime.v("onFirstActivityCreated: " + activity.getComponentName().getClassName());
    }

    private void handleFirstActivity(@Nullable Bundle savedInstanceState, @NonNull final String activityName) {
        if (AndroidInstantRuntime.support($ipChange, "100065")) {
            $ipChange.ipc$dispatch("100065", new Object[]{this, savedInstanceState, activityName});
            return;
        }
        if (LAUNCHER_ACTIVITY_NAME.equals(activityName)) {
            return;
        }
        // A null bundle means the activity starts fresh rather than being restored, so only
        // restored activities can trigger a request.
        if (savedInstanceState == null) {
            return;
        }
        String addressV2 = ServiceLocator.getCommonService().getGeoHash();
        // A non-empty geohash means an address is already available, so no request is made; a null
        // or empty one continues.
        if (!TextUtils.isEmpty(addressV2)) {
            return;
        }

        // On the main thread the request is queued with TaskCoordinator instead of running inline;
        // callers on any other thread run it immediately.
        if (isMainThread()) {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    requestAddress(activityName);
                }
            });
        } else {
            requestAddress(activityName);
        }
    }

    private void requestAddress(@NonNull String activityName) {
        if (AndroidInstantRuntime.support($ipChange, "100057")) {
            $ipChange.ipc$dispatch("100057", new Object[]{this, activityName});
            return;
        }
        TLog.logi("FirstActivityCreatedBizListener", "requestAddress", "request address");
        AddressManager.getInstance().requestAddress(this, true, true);
        // The event carries the activity's simple name, so restorations can be told apart per
        // activity.
        LTracker.customAdvance("first_activity_restore_stack", activityName, null, null, null, null);
    }

    private static boolean isMainThread() {
    	if (AndroidInstantRuntime.support($ipChange, "100042")) {
    		return (Boolean)$ipChange.ipc$dispatch("100042", new Object[0]);
    	}
        // True only when the calling thread's looper is the main looper; a thread without a looper
        // gets null here and so yields false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
