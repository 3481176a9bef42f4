package me.ele.altriax.launcher.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The activity lifecycle callback that the application hands to the framework in place of a
 * registered one, while the launch white list is on; it passes every event on unchanged.
 */
public class ColorUtils2 implements Application.ActivityLifecycleCallbacks {
    private final Application.ActivityLifecycleCallbacks callback;

    ColorUtils2(@NonNull Application.ActivityLifecycleCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        callback.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        callback.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        callback.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        callback.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        callback.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        callback.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        callback.onActivityDestroyed(activity);
    }
}
