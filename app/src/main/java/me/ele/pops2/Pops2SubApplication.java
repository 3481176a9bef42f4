/*
 * Connects the pop manager to app and activity lifecycle events. When the application delegate is
 * created, it builds one PopLifecycleCallbacks and registers it with BaseApplication twice: once
 * for app-level enter, exit and foreground/background events, and once for per-activity callbacks.
 * Each handled callback forwards to the PopManager singleton. Creation, start and state-save
 * events are received but do nothing beyond the AndroidInstantRuntime check.
 */
package me.ele.pops2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;

/**
 * pops2 应用初始化代理
 * 注册应用与 Activity 的生命周期回调
 */
public class Pops2SubApplication extends ApplicationDelegate {
    private static transient IpChange $ipChange;
    /**
     * Assigned in onCreate; the same object serves both registrations.
     */
    PopLifecycleCallbacks mLifeCycle;


    public Pops2SubApplication(BaseApplication application) {
        super(application);
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40413")) {
            change.ipc$dispatch("40413", new Object[]{this});
        } else {
            // The base delegate's onCreate runs before the callbacks are created and registered.
            super.onCreate();
            mLifeCycle = new PopLifecycleCallbacks();
            BaseApplication instance = BaseApplication.get();
            // If BaseApplication.get() returns null, neither registration happens and PopManager
            // receives no lifecycle events.
            if (instance != null) {
                instance.registerApplicationLifecycleCallbacksForApp(mLifeCycle);
                instance.registerActivityLifecycleCallbacks(mLifeCycle);
            }
        }
    }

    /**
     * Implements both callback interfaces so that one object can be registered for both kinds of
     * events; it holds no state of its own and only relays events.
     */
    public static class PopLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
        private static transient IpChange $ipChange;

        public PopLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40216")) {
                change.ipc$dispatch("40216", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40291")) {
                change.ipc$dispatch("40291", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40264")) {
                change.ipc$dispatch("40264", new Object[]{this, activity});
            } else {
                // Resumed, paused, stopped and destroyed events pass the activity on unchanged.
                PopManager.getInstance().onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40249")) {
                change.ipc$dispatch("40249", new Object[]{this, activity});
            } else {
                PopManager.getInstance().onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40307")) {
                change.ipc$dispatch("40307", new Object[]{this, activity});
            } else {
                PopManager.getInstance().onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40271")) {
                change.ipc$dispatch("40271", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40239")) {
                change.ipc$dispatch("40239", new Object[]{this, activity});
            } else {
                PopManager.getInstance().onActivityDestroyed(activity);
            }
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40351")) {
                change.ipc$dispatch("40351", new Object[]{this, activity, bundle});
            } else {
                // The activity and bundle of the enter event are not passed on.
                PopManager.getInstance().onAppEnter();
            }
        }

        @Override
        public void onApplicationExit() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40367")) {
                change.ipc$dispatch("40367", new Object[]{this});
            } else {
                // Runs before TempCache.clear, so cached entries are still present while onAppExit
                // executes.
                PopManager.getInstance().onAppExit();
                TempCache.getInstance().clear();
            }
        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long time) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40335")) {
                change.ipc$dispatch("40335", new Object[]{this, activity, time});
            } else {
                // The time value delivered with this event is not forwarded.
                PopManager.getInstance().onAppToForeground();
            }
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40326")) {
                change.ipc$dispatch("40326", new Object[]{this, activity});
            } else {
                PopManager.getInstance().onAppToBackground();
            }
        }
    }
}
