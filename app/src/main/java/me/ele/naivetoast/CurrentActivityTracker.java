/*
 * Remembers the most recently resumed activity for the whole app. It uses one lazily created
 * instance, which NaiveToast.init registers on the Application.
 */
package me.ele.naivetoast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static CurrentActivityTracker instance;
    /**
     * Kept through pause and stop and cleared only when this same activity is destroyed, so it may
     * point at an activity that is no longer in front.
     */
    private Activity currentActivity;

    private CurrentActivityTracker() {}

    static void register(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public static CurrentActivityTracker getInstance() {
        if (instance == null) {
            instance = new CurrentActivityTracker();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the previous value, so the last resumed activity wins.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any other activity leaves the current one in place.
        if (this.currentActivity != null && activity.equals(this.currentActivity)) {
            this.currentActivity = null;
        }
    }
}
