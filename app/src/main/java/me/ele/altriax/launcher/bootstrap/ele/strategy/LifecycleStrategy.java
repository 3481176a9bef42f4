package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

/**
 * An observer of activity lifecycle events, added to the launch lifecycle dispatchers.
 */
public interface LifecycleStrategy {

    void onActivityCreated(Activity activity, String name, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
