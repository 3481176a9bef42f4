/*
 * Tracks whether the app has any started activity and which activity last resumed, by registering
 * itself for Application activity lifecycle callbacks. A started-activity counter drives
 * isAppForground and notifies the listener with onAppForeground when the count leaves zero and
 * with onAppBackground when it returns to zero. The single eagerly built instance reads the screen
 * size once at construction and registers immediately; destroy unregisters and drops the listener
 * and the activity reference, and initial registers again. HeatMapManager sets the listener when a
 * session starts and clears it through destroy in stop.
 */
package com.ralrolia.android.ltracker.logtools.heatmap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.logtools.utils.ToolsUtils;
import com.ralrolia.android.ltracker.logtools.utils.device.DeviceInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public final class HeatMapRuntime implements Application.ActivityLifecycleCallbacks {


    private transient static IpChange $ipChange;
    /**
     * Built at class load, so LTracker.getApplication() must already return the Application when
     * this class is first used.
     */
    public static final HeatMapRuntime INSTANCE = new HeatMapRuntime();
    private DeviceInfo deviceInfo;
    /**
     * Started minus stopped activities; destroy does not reset it, so the value carries over
     * between sessions.
     */
    private int activityCount;
    /**
     * Weak, so a destroyed activity can be collected, after which getCurActivity returns null.
     */
    private WeakReference<Activity> curActivity;
    private HeatMapRuntimeListener heatMapRuntimeListener;


    private HeatMapRuntime() {
        // Screen size is read only here and never refreshed afterwards.
        this.deviceInfo = ToolsUtils.readScreenSize(LTracker.getApplication());
        this.initial();
    }

    /**
     * Registers for activity lifecycle events; the constructor calls it, and
     * HeatMapManager.startInner calls it again after destroy.
     */
    public final void initial() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94185")) {
            ipChange.ipc$dispatch("94185", new Object[]{this});

        } else {
            LTracker.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94137")) {
            ipChange.ipc$dispatch("94137", new Object[]{this});
            return;
        }
        // With the listener cleared first, no foreground or background event reaches the manager
        // after stop.
        this.heatMapRuntimeListener = null;
        LTracker.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (this.curActivity != null) {
            this.curActivity.clear();
            this.curActivity = null;
        }

    }

    public DeviceInfo getDeviceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94169")) {
            return (DeviceInfo) ipChange.ipc$dispatch("94169", new Object[]{this});
        }
        return this.deviceInfo;
    }

    public boolean isAppForground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94196")) {
            return (Boolean) ipChange.ipc$dispatch("94196", new Object[]{this});
        }
        // Example: two activities started and one stopped leave a count of 1, so the app counts as
        // foreground.
        return this.activityCount > 0;
    }

    public Activity getCurActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94150")) {
            return (Activity) ipChange.ipc$dispatch("94150", new Object[]{this});
        }
        return curActivity != null ? curActivity.get() : null;
    }

    public void setHeatMapRuntimeListener(HeatMapRuntimeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94288")) {
            ipChange.ipc$dispatch("94288", new Object[]{this, listener});
        } else {
            this.heatMapRuntimeListener = listener;
        }
    }


    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94256")) {
            ipChange.ipc$dispatch("94256", new Object[]{this, activity});
            return;
        }
        // Only the step from 0 to 1 signals foreground; switching activities goes 1, 2, 1 and
        // sends nothing.
        if (this.activityCount == 0 && this.heatMapRuntimeListener != null) {
            this.heatMapRuntimeListener.onAppForeground();
        }

        ++this.activityCount;
    }

    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94236")) {
            ipChange.ipc$dispatch("94236", new Object[]{this, activity});
            return;
        }
        // Replaced on every resume, so it holds the most recently resumed activity; pause and stop
        // do not clear it.
        this.curActivity = new WeakReference<>(activity);

    }

    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94275")) {
            ipChange.ipc$dispatch("94275", new Object[]{this, activity});
            return;
        }
        // Decrementing before the check lets the last stop, from 1 to 0, trigger onAppBackground.
        --this.activityCount;
        if (this.activityCount == 0 && this.heatMapRuntimeListener != null) {
            this.heatMapRuntimeListener.onAppBackground();
        }

    }

    /**
     * Created, destroyed, paused and save-state events only forward to the replacement dispatch
     * and otherwise do nothing.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94204")) {
            ipChange.ipc$dispatch("94204", new Object[]{this, activity, savedInstanceState});
        }
    }

    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94210")) {
            ipChange.ipc$dispatch("94210", new Object[]{this, activity});
        }
    }

    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94212")) {
            ipChange.ipc$dispatch("94212", new Object[]{this, activity});
        }
    }


    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94249")) {
            ipChange.ipc$dispatch("94249", new Object[]{this, activity, outState});
        }
    }

    /**
     * HeatMapManager implements this to suspend and resume screenshots.
     */
    interface HeatMapRuntimeListener {
        void onAppForeground();

        void onAppBackground();
    }
}
