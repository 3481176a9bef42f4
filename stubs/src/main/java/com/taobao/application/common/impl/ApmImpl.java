// Stand-in for the APM SDK's core (com.taobao.application.common.impl.ApmImpl).
package com.taobao.application.common.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Knows the top activity, and holds the lifecycle callbacks of the APM side. */
public class ApmImpl {
    private static final ApmImpl INSTANCE = new ApmImpl();
    private final CallbackGroup uiCallbackGroup = new CallbackGroup();
    private final CallbackGroup asyncCallbackGroup = new CallbackGroup();
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ApmImpl instance() {
        return INSTANCE;
    }

    public Application.ActivityLifecycleCallbacks getUiCallbackGroup() {
        return uiCallbackGroup;
    }

    public Application.ActivityLifecycleCallbacks getAsyncCallbackGroup() {
        return asyncCallbackGroup;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    /** The lifecycle callbacks of the APM side; none are registered in this program. */
    static final class CallbackGroup implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
        }
    }
}
