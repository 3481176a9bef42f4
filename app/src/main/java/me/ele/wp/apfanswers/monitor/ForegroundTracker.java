/*
 * Tracks whether the app has any started activity by counting lifecycle start and stop callbacks.
 * It tells one listener when the count goes from zero to one or from one back to zero. It also
 * records each activity's creation time in PageTracker.pageStartTimes once log threads are
 * initialized. attach registers the callbacks before it sets the listener, and the null checks
 * skip any transition reported in between.
 */
package me.ele.wp.apfanswers.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;

import me.ele.wp.apfanswers.filestore.LogThreadManager;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    private ForegroundListener listener;
    private int startedCount = 0;
    /**
     * Holds activity toString values. A stop counts only for an activity whose string is here, so
     * a stop without a recorded start leaves startedCount unchanged.
     */
    private HashSet<String> startedActivities = new HashSet<>();

    public void attach(Application app, ForegroundListener foregroundListener) {
        app.registerActivityLifecycleCallbacks(this);
        this.listener = foregroundListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // 埋点: 页面开始
        if (!LogThreadManager.isInitialized() || activity == null) return;
        // Keyed by the activity's hashCode, with the current wall-clock time in milliseconds as
        // the value.
        PageTracker.pageStartTimes.put(activity.hashCode(), System.currentTimeMillis());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) return;
        startedCount++;
        startedActivities.add(activity.toString());
        if (startedCount == 1 && listener != null) {
            listener.onForegroundChanged(true);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) return;
        if (startedActivities.contains(activity.toString())) {
            startedActivities.remove(activity.toString());
            startedCount--;
            if (startedCount == 0 && listener != null) {
                // 前台转后台
                listener.onForegroundChanged(false);
            }
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op
    }
}
