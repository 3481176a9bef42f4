/*
 * Tracks whether the app has any started activity and remembers the most recently resumed one. A
 * counter rises on each start and falls on each stop. When it drops to zero, a static background
 * flag is set and the listener is told; every start clears the flag and notifies foreground, even
 * when the app was already in the foreground.
 */
package com.lorradex.lifecycle3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorradex.meta.VersionInfo;

import java.lang.ref.WeakReference;

@VersionInfo(value = {0, 1, 2170, 39})
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    // Weak, so a resumed activity can still be collected after it is destroyed, and getTopActivity
    // then returns null.
    public volatile WeakReference<Activity> activityRef;

    // Static, so all tracker instances share this flag even though each instance keeps its own
    // counter.
    public static volatile boolean background;

    public Boolean getBackground() {
        return background;
    }

    public int activityCount = 0;

    public ActivityStateListener listener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        background = false;

        if (listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;

        // Example: A starts (1), B starts (2), A stops (1) and nothing fires; when B stops (0),
        // onBackground fires once.
        if (activityCount == 0) {
            background = true;

            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 不做强引用，不需要手动清理
    }

    public Activity getTopActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setListener(ActivityStateListener listener) {
        this.listener = listener;
    }


    public interface ActivityStateListener {
        void onForeground();

        void onBackground();
    }
}
