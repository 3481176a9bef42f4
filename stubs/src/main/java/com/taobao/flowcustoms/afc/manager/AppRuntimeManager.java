// Stand-in for the traffic-attribution SDK's runtime state (com.taobao.flowcustoms.afc.manager.AppRuntimeManager):
// only the members that the program calls.
package com.taobao.flowcustoms.afc.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the activity in front once registered on the application. */
public class AppRuntimeManager {
    private static final AppRuntimeManager INSTANCE = new AppRuntimeManager();
    private volatile boolean registered;

    /** The activity last resumed; null before any. */
    public volatile WeakReference<Activity> currentActivity;

    public static AppRuntimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                WeakReference<Activity> current = currentActivity;
                if (current != null && current.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
