/*
 * Lifecycle callback adapter with empty bodies that keeps a count of started but not yet stopped
 * activities.
 */
package me.ele.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Plus one on start, minus one on stop; two starts and one stop give 1. It is right only if
     * registered before any activity starts.
     */
    private int startedActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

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

    /**
     * Subclasses that override this or onActivityStopped must call super, or the count drifts.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    /**
     * Final so that subclasses cannot change how the count is reported.
     */
    public final int getStartedActivityCount() {
        return startedActivityCount;
    }
}
