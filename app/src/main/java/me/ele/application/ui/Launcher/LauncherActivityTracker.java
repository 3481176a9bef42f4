/*
 * Keeps a list of live activities through lifecycle callbacks. When a LauncherActivity is created
 * while an older instance is still alive, it finishes the older ones so only the newest remains.
 * Every other class gets an Integer.MAX_VALUE limit and is never trimmed. The list is filled on
 * create and emptied on destroy.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities in creation order until onActivityDestroyed removes them.
     */
    private List<Activity> activities = new ArrayList<>();

    private LauncherActivityTracker() {
    }

    public static LauncherActivityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        trimActivities(activities, activity, getActivityLimit(activity));
    }

    /**
     * Example with limit 1 and the list [Launcher#1, Home, Launcher#2]: the size 3 exceeds 1, the
     * same-class entries are [Launcher#1, Launcher#2], and removedCount is 1, so Launcher#1, the
     * oldest, is finished.
     */
    private static void trimActivities(List<Activity> activityList, Activity currentActivity, int maxActivityCount) {
        if (Integer.MAX_VALUE == maxActivityCount) {
            return;
        }
        if (activityList != null && activityList.size() > maxActivityCount) {
            List<Activity> currentActivities = new ArrayList<>();
            for (Activity activity : activityList) {
                if (currentActivity != null && activity != null && currentActivity.getClass().getName().equals(activity.getClass().getName())) {
                    currentActivities.add(activity);
                }
            }
            int removedCount = currentActivities.size() - maxActivityCount;
            if (removedCount > 0) {
                for (int i = 0; i < removedCount; i++) {
                    Activity activity = currentActivities.get(i);
                    // Activities already finishing are skipped. Finished entries stay in the list
                    // until their destroy callback removes them.
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Matches the exact class name string, so a subclass of LauncherActivity gets no limit.
     */
    private static int getActivityLimit(Activity activity) {
        String activitysName = "me.ele.application.ui.Launcher.LauncherActivity";
        if (activity != null && activitysName.equals(activity.getClass().getName())) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    /**
     * The holder class creates the instance when getInstance first loads it.
     */
    private static class InstanceHolder {
        private static LauncherActivityTracker INSTANCE = new LauncherActivityTracker();
    }
}
