/*
 * Base for plugins that react to any activity in the app being created or destroyed while they
 * run. onStart registers one callbacks object on the application. onFinish removes it, and
 * BasePlugin.complete calls onFinish after a result is sent. Subclass hooks therefore fire only
 * between start and the first result.
 */
package me.ele.lxaas.actions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.lxaas.plugin.BasePlugin;

/**
 * function: 监听全局Activity生命周期，并调用对应的回调方法。
 */
public abstract class LifecyclePlugin extends BasePlugin {

    /**
     * Held in a final field so the exact object registered in onStart is the one unregistered in
     * onFinish; only create and destroy are forwarded, and the other events are ignored.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            onCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            onDestroyed(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses that override onStart must call super, or no callbacks arrive and BasePlugin
        // records no start time.
        BaseApplication.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        BaseApplication.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 当Activity创建时回调
     */
    @CallSuper
    protected void onCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    /**
     * 当Activity销毁时回调
     */
    @CallSuper
    protected void onDestroyed(@NonNull Activity activity) {
    }
}
