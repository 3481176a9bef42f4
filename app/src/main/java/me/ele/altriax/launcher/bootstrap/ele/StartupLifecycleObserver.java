/*
 * Reports the app's first arrival in the foreground to a wrapped ColdStartCallback and passes
 * activity creation on to registered ActivityLifecycleHandler strategies. Calling onColdStart
 * registers Application activity lifecycle callbacks. These callbacks keep a count of started
 * minus stopped activities and call a private foreground listener when the count reaches 1 on a
 * start or 0 on a stop. The listener calls the wrapped onColdStart on its first call and then sets
 * the launched flag. Creation and destruction also pass each activity to
 * FragmentStrategy.watchActivity and unwatchActivity.
 */
package me.ele.altriax.launcher.bootstrap.ele;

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

public class StartupLifecycleObserver implements ColdStartCallback {
    /**
     * Hot-patch hook used by every method here: when AndroidInstantRuntime.support accepts the
     * method's id, the call goes to ipc$dispatch, and where a return follows, the normal body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private final Application application;
    /**
     * Counts only events seen after the callbacks are registered, so an activity that was already
     * started at that point is not included.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Set after the first foreground change so that later changes seen by this listener skip the
     * cold start call.
     */
    private final AtomicBoolean launched = new AtomicBoolean(false);
    private final ColdStartCallback startupCallback;
    /**
     * Handlers run in the order they were added; a handler added after an activity was created
     * does not see that creation.
     */
    private final List<ActivityLifecycleHandler> strategies = new ArrayList<>();

    public StartupLifecycleObserver(@NonNull ColdStartCallback coldStartCallback, @NonNull Application application) {
        this.startupCallback = coldStartCallback;
        this.application = application;
    }

    // Forwards the cold start to the wrapped callback once the first activity has started.
    @Override
    public void onColdStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140056")) {
            change.ipc$dispatch("140056", new Object[]{this});
            return;
        }
        // Each call registers a fresh set of lifecycle callbacks on the application, each with its
        // own listener instance.
        registerCallbacks(this.application, new StartupForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onForegroundChanged(boolean foreground) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140079")) {
                    change.ipc$dispatch("140079", new Object[]{this, foreground});
                    return;
                }
                // The foreground value is not checked, so the first change of either direction
                // triggers the cold start, and launched then stays true.
                if (!StartupLifecycleObserver.this.launched.get()) {
                    StartupLifecycleObserver.this.startupCallback.onColdStart();
                    StartupLifecycleObserver.this.launched.set(true);
                }
            }
        });
    }

    /**
     * Only appends to the list; the callbacks read it on every onActivityCreated, so a handler
     * takes effect from the next activity creation.
     */
    public void addStrategy(@NonNull ActivityLifecycleHandler activityLifecycleHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140052")) {
            change.ipc$dispatch("140052", new Object[]{this, activityLifecycleHandler});
            return;
        }
        this.strategies.add(activityLifecycleHandler);
    }

    private void registerCallbacks(@NonNull Application application, @NonNull final StartupForegroundListener startupForegroundListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140059")) {
            change.ipc$dispatch("140059", new Object[]{this, application, startupForegroundListener});
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140171")) {
                    change.ipc$dispatch("140171", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140176")) {
                    change.ipc$dispatch("140176", new Object[]{this, activity, bundle});
                }
            }

            private static transient IpChange $ipChange;

            @Override
            public void onActivityStopped(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140182")) {
                    change.ipc$dispatch("140182", new Object[]{this, activity});
                    return;
                }
                // Example: with one activity started, the count goes from 1 to 0 here and the
                // listener gets false. If the callbacks were registered while an activity was
                // already started, its stop takes the count to -1 and the next start only reaches
                // 0, so neither transition fires.
                StartupLifecycleObserver.this.startedCount.getAndDecrement();
                if (StartupLifecycleObserver.this.startedCount.get() == 0) {
                    startupForegroundListener.onForegroundChanged(false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140167")) {
                    change.ipc$dispatch("140167", new Object[]{this, activity, bundle});
                    return;
                }
                // Each strategy receives the activity's fully qualified class name alongside it;
                // there is no try/catch, so an exception from one handler leaves this callback and
                // the handlers after it do not run.
                if (StartupLifecycleObserver.this.strategies != null && StartupLifecycleObserver.this.strategies.size() > 0) {
                    for (ActivityLifecycleHandler activityLifecycleHandler : StartupLifecycleObserver.this.strategies) {
                        activityLifecycleHandler.onActivityCreated(activity, activity.getClass().getName(), bundle);
                    }
                }
                // Runs after all strategies have seen the creation and is paired with
                // unwatchActivity in onActivityDestroyed.
                FragmentStrategy.watchActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140179")) {
                    change.ipc$dispatch("140179", new Object[]{this, activity});
                    return;
                }
                StartupLifecycleObserver.this.startedCount.getAndIncrement();
                // Only the 0-to-1 transition signals the foreground, so a second activity starting
                // while one is visible (count 1 to 2) does nothing.
                if (StartupLifecycleObserver.this.startedCount.get() == 1) {
                    startupForegroundListener.onForegroundChanged(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140174")) {
                    change.ipc$dispatch("140174", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140169")) {
                    change.ipc$dispatch("140169", new Object[]{this, activity});
                    return;
                }
                FragmentStrategy.unwatchActivity(activity);
            }
        });
    }

    /**
     * Link from the lifecycle counter to onColdStart's listener: true means the started count just
     * rose to 1, false means it just fell to 0.
     */
    private interface StartupForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
