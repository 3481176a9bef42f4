package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * One of the launch strategies that the lifecycle dispatchers hand each activity event to, in
 * the order the strategies were added.
 */
public interface ActivityLifecycleHandler {
    void onActivityCreated(@NonNull Activity activity, @NonNull String activityName, @NonNull Bundle savedInstanceState);

    void onActivityStarted(@NonNull Activity activity);

    void onActivityResumed(@NonNull Activity activity);

    void onActivityPaused(@NonNull Activity activity);
}
