/*
 * Counts started activities across the app to report when it enters the foreground or background.
 * getInstance makes one shared tracker and registers it with the Application, whose start and stop
 * callbacks change the count and notify the listener set through setCallback.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    public int startedCount = 0;
    private ForegroundListener callback;

    /**
     * Only the first call registers with the Application; later calls return the same tracker and
     * ignore their argument.
     */
    public static ActivityTracker getInstance(Application context) {
        if (instance == null) {
            instance = new ActivityTracker();
            context.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count, so only the 0-to-1 start reports foreground; the
        // count still rises with no listener set.
        if (startedCount++ == 0) {
            if (callback != null) {
                callback.onForeground();
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(
            Activity activity,
            Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count, so stopping the last started activity, 1 to 0,
        // reports background.
        if (--startedCount == 0) {
            if (callback != null) {
                callback.onBackground();
            }
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    public void setCallback(ForegroundListener callback) {
        this.callback = callback;
    }

    public interface ForegroundListener {

        void onForeground();

        void onBackground();

    }
}
