/*
 * Base adapter that gives empty bodies for the seven Apm.OnActivityLifecycleCallbacks methods, so
 * a subclass overrides only the events it needs.
 */
package com.taobao.analysis;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.application.common.Apm;

/**
 * 基本实现{@link Apm.OnActivityLifecycleCallbacks}
 */
public abstract class OnActivityLifeCycle implements Apm.OnActivityLifecycleCallbacks {

    /**
     * Package-private, so only classes in this package can extend the adapter.
     */
    OnActivityLifeCycle() {
    }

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
