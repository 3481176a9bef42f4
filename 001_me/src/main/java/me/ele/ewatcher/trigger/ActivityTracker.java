/*
 * Keeps a weak reference to the most recently created or resumed activity and turns application
 * lifecycle callbacks into calls on a Detector. attach must run before any activity event, since
 * it stores the detector that every non-empty callback uses and then registers this tracker with
 * the application. On create it pushes key-element config, on resume it either stamps the page
 * start time or schedules a delayed detection, on pause it detects or cancels pending work, and on
 * destroy it lets the detector drop the activity's page entry.
 */
package me.ele.ewatcher.trigger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.config.ConfigManager2;
import me.ele.ewatcher.util.Logger2;

/**
 * Tracks the current activity and forwards activity lifecycle events to the detector.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String activityTrackerTag = "b";

    /**
     * Weak so the tracker never keeps a finished activity alive; getCurrentActivity returns null
     * once it is collected.
     */
    private WeakReference<Activity> currentActivityRef;

    private Detector detector;

    public void attach(Detector detector) {
        this.detector = detector;
        ApmContext.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivityRef = new WeakReference<>(activity);
        detector.initKeyElements(ConfigManager2.getInstance().getKeyElementConfigs());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only replaced when a different activity comes back, for example when returning from a
        // child activity; a re-resume of the same activity keeps the reference.
        if (currentActivityRef == null || activity != currentActivityRef.get()) {
            currentActivityRef = new WeakReference<>(activity);
        }
        if (ApmContext.getConfigProvider().isDetectEnabled()) {
            detector.markStartTime(activity);
            Logger2.error(activityTrackerTag, "track page view timeStamp: " + System.currentTimeMillis());
        } else {
            // Cancels both pending slots before scheduling this activity, so an older home-page
            // view task cannot fire on the new screen.
            detector.removeDetectTasks();
            detector.delayDetect(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger2.error(activityTrackerTag, "start detect: " + activity);
        if (ApmContext.getConfigProvider().isDetectEnabled()) {
            detector.detect(activity);
        } else {
            detector.removeDetectTasks();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        detector.onObjectDestroyed(activity);
    }
}
