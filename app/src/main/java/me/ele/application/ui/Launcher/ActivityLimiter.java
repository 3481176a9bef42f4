/*
 * Tracks every activity created after this callbacks object is registered. When a LauncherActivity
 * is created and more than one instance of it exists, the oldest instances are finished so that
 * only one remains. Activities are added in onActivityCreated and removed in onActivityDestroyed.
 * The other callbacks have no body apart from the $ipChange forwarding check. There is one
 * instance, built lazily by InstanceHolder.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityLimiter implements Application.ActivityLifecycleCallbacks {

    private static transient IpChange $ipChange;
    /**
     * Holds activities in creation order, oldest first, which decides which ones are finished. An
     * activity told to finish stays in the list until its destroy callback removes it.
     */
    private List<Activity> activities = new ArrayList();

    private static class InstanceHolder {

        private static ActivityLimiter INSTANCE;

        static {
            ReportUtil.addClassCallTime(-468595696);
            INSTANCE = new ActivityLimiter();
        }

        private InstanceHolder() {
        }
    }

    static {
        ReportUtil.addClassCallTime(-1377702402);
        ReportUtil.addClassCallTime(-1894394539);
    }

    private ActivityLimiter() {
    }

    public static ActivityLimiter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "43808")) {
            return (ActivityLimiter) $ipChange.ipc$dispatch("43808", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "43814")) {
            $ipChange.ipc$dispatch("43814", new Object[]{this, activity, savedInstanceState});
            return;
        }
        this.activities.add(activity);
        // The new activity is added before the check, so it counts toward the limit and, being
        // newest, is never among those finished.
        finishExcessActivities(this.activities, activity, getActivityLimit(activity));
    }

    /**
     * Keeps the newest limit instances whose class name matches currentActivity and finishes the
     * rest. Example: with two LauncherActivity entries and a limit of 1, results has 2, so 2-1=1
     * is finished: results[0], the older one. An unlimited value, or a list no larger than the
     * limit, exits before the class scan.
     */
    private static void finishExcessActivities(List<Activity> list, Activity currentActivity, int limit) {
        if (AndroidInstantRuntime.support($ipChange, "43783")) {
            $ipChange.ipc$dispatch("43783", new Object[]{list, currentActivity, Integer.valueOf(limit)});
        } else if (Integer.MAX_VALUE != limit && list != null && list.size() > limit) {
            List<Activity> results = new ArrayList();
            for (Activity activity : list) {
                if (!(currentActivity == null || activity == null || !currentActivity.getClass().getName().equals(activity.getClass().getName()))) {
                    results.add(activity);
                }
            }
            if (results.size() > limit) {
                int size = results.size() - limit;
                for (int i = 0; i < size; i++) {
                    Activity toFinished = (Activity) results.get(i);
                    // Skips activities already finishing, so a repeated call does not finish the
                    // same activity again.
                    if (!(toFinished == null || toFinished.isFinishing())) {
                        toFinished.finish();
                    }
                }
            }
        }
    }

    /**
     * Compares the exact class name, so subclasses of LauncherActivity get no limit. Null or any
     * other class gets Integer.MAX_VALUE, which finishExcessActivities treats as no limit.
     */
    private static int getActivityLimit(Activity currentActivity) {
        if (AndroidInstantRuntime.support($ipChange, "43801")) {
            return ((Integer) $ipChange.ipc$dispatch("43801", new Object[]{currentActivity})).intValue();
        }
        if (currentActivity == null || !"me.ele.application.ui.Launcher.LauncherActivity".equals(currentActivity.getClass().getName())) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43827")) {
            $ipChange.ipc$dispatch("43827", new Object[]{this, activity});
        } else {
            // Removal here keeps finished or destroyed activities out of later counts.
            this.activities.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43832")) {
            $ipChange.ipc$dispatch("43832", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43837")) {
            $ipChange.ipc$dispatch("43837", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "43849")) {
            $ipChange.ipc$dispatch("43849", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43859")) {
            $ipChange.ipc$dispatch("43859", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43869")) {
            $ipChange.ipc$dispatch("43869", new Object[]{this, activity});
        }
    }
}
