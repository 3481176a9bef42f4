/*
 * Passes activity lifecycle events, which a caller supplies through the dispatch methods, to a
 * list of ActivityLifecycleHandler strategies, and reports the app's first arrival in the
 * foreground to a ColdStartCallback. dispatchStarted and dispatchStopped keep a count of started
 * minus stopped activities and call the foreground listener built in the constructor when the
 * count reaches 1 or 0. That listener calls onColdStart on its first call and then sets launched.
 * Created and destroyed events also pass the activity to FragmentStrategy. Every handler and
 * FragmentStrategy call has its own try/catch that prints the stack trace, so one failure does not
 * stop the others or reach the caller.
 */
package me.ele.altriax.launcher.bootstrap.ele.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.bootstrap.ele.callback.ColdStartCallback;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleHandler;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;

public class ActivityLifecycleDispatcher {
    private static transient IpChange $ipChange;
    private final Application application;
    /**
     * Built once in the constructor and shared by dispatchStarted and dispatchStopped, so both
     * transitions go through the same launched check.
     */
    private final ForegroundListener foregroundListener;
    private final AtomicBoolean launched = new AtomicBoolean(false);
    /**
     * Holds dispatchStarted calls minus dispatchStopped calls; the caller must pair these calls
     * for the 1 and 0 transitions to match what is actually visible.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    private final ColdStartCallback startupCallback;
    private final List<ActivityLifecycleHandler> strategies = new ArrayList<>();
    /**
     * Log tag passed to AltriaXLaunchTime.v2 for created, started and resumed events.
     */
    private static final String TAG = "AltriaXActivityX";

    public ActivityLifecycleDispatcher(@NonNull Application application, @NonNull final ColdStartCallback startupCallback) {
        this.application = application;
        this.startupCallback = startupCallback;
        this.foregroundListener = new ForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onForegroundChanged(boolean foreground) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140212")) {
                    change.ipc$dispatch("140212", new Object[]{this, foreground});
                    return;
                }
                // Runs on the first change whatever its direction; launched then stays true, so
                // later moves between background and foreground do not call onColdStart again.
                if (!ActivityLifecycleDispatcher.this.launched.get()) {
                    startupCallback.onColdStart();
                    ActivityLifecycleDispatcher.this.launched.set(true);
                }
            }
        };
    }

    /**
     * Appends without checking for duplicates, so a handler added twice receives every event
     * twice.
     */
    public void addStrategy(@NonNull ActivityLifecycleHandler activityLifecycleHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140175")) {
            change.ipc$dispatch("140175", new Object[]{this, activityLifecycleHandler});
            return;
        }
        this.strategies.add(activityLifecycleHandler);
    }

    public void dispatchCreated(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140178")) {
            change.ipc$dispatch("140178", new Object[]{this, activity, bundle});
            return;
        }
        // The class name is computed once and reused for the log line and for each handler's
        // onActivityCreated.
        String name = activity.getClass().getName();
        AltriaXLaunchTime.v2(TAG, "onActivityCreated: " + name);
        if (!this.strategies.isEmpty()) {
            for (ActivityLifecycleHandler activityLifecycleHandler : this.strategies) {
                try {
                    activityLifecycleHandler.onActivityCreated(activity, name, bundle);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        try {
            // Runs after the handlers inside its own try, so a failing handler cannot skip it; it
            // is paired with unwatchActivity in dispatchDestroyed.
            FragmentStrategy.watchActivity(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void dispatchStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140206")) {
            change.ipc$dispatch("140206", new Object[]{this, activity});
            return;
        }
        AltriaXLaunchTime.v2(TAG, "onActivityStarted: " + activity.getClass().getName());
        // The count is incremented before the check, so the first start reads 1. Example: going
        // from 0 to 1 notifies the foreground, and a second activity taking the count to 2
        // notifies nothing.
        this.startedCount.getAndIncrement();
        if (this.startedCount.get() == 1) {
            try {
                // Runs before the handlers' onActivityStarted, so onColdStart has already been
                // called by the time the handlers see the first started activity.
                this.foregroundListener.onForegroundChanged(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Every started activity reaches the handlers, not only the one that brought the app to
        // the foreground.
        if (!this.strategies.isEmpty()) {
            for (ActivityLifecycleHandler activityLifecycleHandler : this.strategies) {
                try {
                    activityLifecycleHandler.onActivityStarted(activity);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public void dispatchResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140191")) {
            change.ipc$dispatch("140191", new Object[]{this, activity});
            return;
        }
        AltriaXLaunchTime.v2(TAG, "onActivityResumed: " + activity.getClass().getName());
        if (!this.strategies.isEmpty()) {
            for (ActivityLifecycleHandler activityLifecycleHandler : this.strategies) {
                try {
                    activityLifecycleHandler.onActivityResumed(activity);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Paused events reach the handlers without logging and without changing the started count.
     */
    public void dispatchPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140198")) {
            change.ipc$dispatch("140198", new Object[]{this, activity});
            return;
        }
        if (!this.strategies.isEmpty()) {
            for (ActivityLifecycleHandler activityLifecycleHandler : this.strategies) {
                try {
                    activityLifecycleHandler.onActivityPaused(activity);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public void dispatchStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140207")) {
            change.ipc$dispatch("140207", new Object[]{this, activity});
            return;
        }
        // Handlers are not told about stops; only the count changes, plus the background
        // notification when it reaches 0. Example: two started activities stopping take the count
        // from 2 to 1 (nothing happens) and then from 1 to 0 (the listener gets false).
        this.startedCount.getAndDecrement();
        if (this.startedCount.get() == 0) {
            try {
                this.foregroundListener.onForegroundChanged(false);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Apart from the patch hook this does nothing; the handlers and the counter are not touched.
     */
    public void dispatchStopping(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140188")) {
            change.ipc$dispatch("140188", new Object[]{this, activity});
        }
    }

    public void dispatchDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140185")) {
            change.ipc$dispatch("140185", new Object[]{this, activity});
            return;
        }
        try {
            FragmentStrategy.unwatchActivity(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Like dispatchStopping, this only consults the patch hook and reaches neither the handlers
     * nor FragmentStrategy.
     */
    public void dispatchSaveInstanceState(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140203")) {
            change.ipc$dispatch("140203", new Object[]{this, activity, bundle});
        }
    }

    /**
     * Link from the started count to the constructor's listener: true means the count just rose to
     * 1, false means it just fell to 0.
     */
    private interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
