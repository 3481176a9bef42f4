/*
 * Keeps at most one live LauncherActivity by recording every created activity in creation order
 * and finishing the oldest instances beyond the limit. As application lifecycle callbacks,
 * creation adds an activity and then trims, destruction removes it, and the other callbacks do
 * nothing beyond the dispatch hook. getActivityLimit returns 1 only for the exact LauncherActivity
 * class name and Integer.MAX_VALUE for any other class, so trimming affects only launcher
 * instances.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ActivityLimitCallbacks implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * Holds every created activity that has not yet been destroyed, oldest first.
     */
    private List<Activity> activities = new ArrayList();

    /**
     * The single instance is created lazily by InstanceHolder the first time this method runs.
     */
    public static ActivityLimitCallbacks getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36063")) {
            return (ActivityLimitCallbacks) ipChange.ipc$dispatch("36063", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36067")) {
            ipChange.ipc$dispatch("36067", new Object[]{this, activity, bundle});
            return;
        }
        // The new activity is added before trimming, so it counts toward the limit, and being last
        // it is never among the oldest ones that get finished.
        this.activities.add(activity);
        trimExcessActivities(this.activities, activity, getActivityLimit(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36093")) {
            ipChange.ipc$dispatch("36093", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36084")) {
            ipChange.ipc$dispatch("36084", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36078")) {
            ipChange.ipc$dispatch("36078", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36096")) {
            ipChange.ipc$dispatch("36096", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36088")) {
            ipChange.ipc$dispatch("36088", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36073")) {
            ipChange.ipc$dispatch("36073", new Object[]{this, activity});
            return;
        }
        // Removal uses equals, so only this one entry is dropped.
        this.activities.remove(activity);
    }

    private ActivityLimitCallbacks() {
    }

    private static class InstanceHolder {
        private static ActivityLimitCallbacks INSTANCE = new ActivityLimitCallbacks();
    }

    /**
     * Integer.MAX_VALUE means no limit and returns at once. The total list size is checked first;
     * then only activities with the same class name as the new one are counted, and the oldest
     * surplus ones are finished. Example: limit 1, three matches with the oldest already finishing
     * gives surplus 2, so index 0 is skipped, index 1 is finished and only the newest remains.
     */
    private static void trimExcessActivities(List<Activity> list, Activity activity, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36048")) {
            ipChange.ipc$dispatch("36048", new Object[]{list, activity, Integer.valueOf(i)});
        } else if (Integer.MAX_VALUE == i) {
        } else {
            if (list != null && list.size() > i) {
                ArrayList arrayList = new ArrayList();
                for (Activity activity2 : list) {
                    if (!(activity == null || activity2 == null || !activity.getClass().getName().equals(activity2.getClass().getName()))) {
                        arrayList.add(activity2);
                    }
                }
                if (arrayList.size() > i) {
                    int size = arrayList.size() - i;
                    for (int i2 = 0; i2 < size; i2++) {
                        Activity activity3 = (Activity) arrayList.get(i2);
                        if (activity3 != null && !activity3.isFinishing()) {
                            activity3.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the exact runtime class name, so a subclass with a different name gets no limit.
     */
    private static int getActivityLimit(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36058")) {
            return ((Integer) ipChange.ipc$dispatch("36058", new Object[]{activity})).intValue();
        }
        if (activity != null && "me.ele.application.ui.Launcher.LauncherActivity".equals(activity.getClass().getName())) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }
}
