/*
 * Provides a lazily created shared delegate whose initLifecycle callback hooks the app's
 * foreground and activity tracking into the application's lifecycle callbacks. The first
 * getInstance call fixes the context, and later calls return that instance whatever they pass.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityResumeHandler;
import me.ele.application.AppForegroundCallback;
import me.ele.application.ActivityLifecycleTracker;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;

public class ApplicationLifecycleDelegate extends AggregationTracer implements ActivityResumeHandler {

    //获得实例
    private static ApplicationLifecycleDelegate sInstance;

    public static ApplicationLifecycleDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new ApplicationLifecycleDelegate(context);
        }
        return sInstance;
    }

    /**
     * Casts the Application to ApplicationContext. If the cast throws, the exception is swallowed
     * and the current sInstance is returned, which is still null when nothing created it earlier.
     */
    public static ApplicationLifecycleDelegate getInstance(@NonNull Application application) {
        try {
            if (sInstance == null) {
                sInstance = new ApplicationLifecycleDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return sInstance;
    }

    public ApplicationLifecycleDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initLifecycle() {
        // The same ActivityTracker object is registered below as an application-level callback and
        // as an activity lifecycle callback, so it receives both kinds of events.
        ActivityTracker currActivityTracker = ActivityTracker.getInstance2();
        BaseApplication.registerApplicationLifecycleCallbacks(new AppForegroundCallback());
        BaseApplication.get().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        BaseApplication.registerApplicationLifecycleCallbacks(currActivityTracker);
        context.registerActivityLifecycleCallbacks(currActivityTracker);
    }
}
