/*
 * Relays the application's Activity lifecycle callbacks to the BehaviorEngine singleton, logging
 * each one first. start registers this object with the Application obtained from ColumbusService,
 * and stop unregisters it, so events flow only between those two calls. Each callback passes the
 * activity unchanged to the matching send method, together with the Bundle where the callback
 * supplies one. No state is kept here.
 */
package com.alipay.mobile.rapidsurvey.behavior.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.IBehaviorMonitor;

/**
 * Android calls these methods on the main thread, so the engine's send methods run there too.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks, IBehaviorMonitor {
    private static final String TAG = "[Questionnaire]ActivityLifecycleMonitor";

    @Override
    public void start() {
        LogUtil.info(TAG, "start Monitor Activity Lifecycle");
        // ColumbusService must already hold the application context before start, since its
        // Application is used directly.
        Application app = ColumbusService.getInstance().getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void stop() {
        // Unregistering only removes this callback if it reaches the same Application that start
        // registered with.
        Application app = ColumbusService.getInstance().getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityCreated:"+activity);
        BehaviorEngine.getInstance().sendActivityCreated(activity,bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStarted:"+activity);
        BehaviorEngine.getInstance().sendActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityResumed:"+activity);
        BehaviorEngine.getInstance().sendActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityPaused:"+activity);
        BehaviorEngine.getInstance().sendActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStopped:"+activity);
        BehaviorEngine.getInstance().sendActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.info(TAG, "ActivityLifecycle onActivitySaveInstanceState:"+activity);
        BehaviorEngine.getInstance().sendActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityDestroyed:"+activity);
        BehaviorEngine.getInstance().sendActivityDestroyed(activity);
    }
}
