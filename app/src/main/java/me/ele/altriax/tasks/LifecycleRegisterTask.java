/*
 * Startup task that, on onEventA, attaches lifecycle observers: ForegroundReminder and
 * ActivityTracker as application-level callbacks, and ActivityLifecycleHandler and the same
 * tracker as activity callbacks.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackY;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.ActivityLifecycleHandler;
import me.ele.application.ForegroundReminder;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;

/**
 * 注册生命周期
 */
public class LifecycleRegisterTask extends TraceStarter implements BridgeCallbackY {

    public LifecycleRegisterTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventA() {
        // One tracker instance is registered twice below, for application events and for activity
        // events, so both streams reach the same object.
        ActivityTracker activityTracker = ActivityTracker.getInstance2();
        BaseApplication.registerApplicationLifecycleCallbacks(new ForegroundReminder());
        BaseApplication.get().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        BaseApplication.registerApplicationLifecycleCallbacks(activityTracker);
        context.registerActivityLifecycleCallbacks(activityTracker);
    }
}
