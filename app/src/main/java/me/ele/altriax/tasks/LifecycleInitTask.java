/*
 * Wires app-wide lifecycle observers during startup when the launcher's activity-resume bridge
 * calls initLifecycle. It registers a foreground reminder and the ActivityTracker for
 * application-level callbacks. It registers a launcher observer and the same tracker for activity
 * callbacks.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityResumeHandler;
import me.ele.application.ForegroundReminder;
import me.ele.application.LauncherLifecycleObserver;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;

public class LifecycleInitTask extends TraceHelper implements ActivityResumeHandler {

    private static LifecycleInitTask instance;

    public static LifecycleInitTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new LifecycleInitTask(context);
        }
        return instance;
    }

    public static LifecycleInitTask getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new LifecycleInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public LifecycleInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initLifecycle() {
        // The same tracker object is registered twice below, once for application foreground and
        // background events and once for per-activity callbacks; calling initLifecycle again
        // registers every observer a second time.
        ActivityTracker tracker = ActivityTracker.getInstance2();
        BaseApplication.registerApplicationLifecycleCallbacks(new ForegroundReminder());
        // Goes through BaseApplication.get(), while the tracker below registers through the
        // inherited context; both add activity lifecycle callbacks to an Application.
        BaseApplication.get().registerActivityLifecycleCallbacks(new LauncherLifecycleObserver());

        BaseApplication.registerApplicationLifecycleCallbacks(tracker);
        context.registerActivityLifecycleCallbacks(tracker);
    }
}
