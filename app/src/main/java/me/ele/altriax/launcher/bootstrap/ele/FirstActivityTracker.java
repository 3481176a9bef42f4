/*
 * Turns activity lifecycle events into a one-time launch-ready signal for the wrapped BizData, and
 * passes each activity creation on to registered LifecycleStrategy observers. Calling
 * onLaunchReady registers Application callbacks that count started minus stopped activities in
 * startedCount. When that count first reaches 1, the ForegroundCallback built in onLaunchReady
 * calls callback.onLaunchReady and sets notified. Created and destroyed activities are also passed
 * to FragmentStrategy.watchActivity and unwatchActivity. Every method first defers to $ipChange
 * when AndroidInstantRuntime supports its key, and then skips its own body.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.bootstrap.ele.callback.BizData;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.LifecycleStrategy;

public class FirstActivityTracker implements BizData {
    private static transient IpChange $ipChange;
    /**
     * Started minus stopped activities since registration; 0 means none is started, and a stop
     * that comes before any start pushes it below 0.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);;
    /**
     * Becomes true once callback.onLaunchReady has run, after which foreground changes are no
     * longer forwarded.
     */
    private final AtomicBoolean notified = new AtomicBoolean(false);;
    private final BizData callback;
    private final Application application;
    /**
     * Read live by the registered callbacks, so observers added after onLaunchReady still see
     * later creations.
     */
    private final List<LifecycleStrategy> observers = new ArrayList<>();

    public FirstActivityTracker(@NonNull BizData bizData, @NonNull Application application) {
        this.callback = bizData;
        this.application = application;
    }

    @Override
    public void onLaunchReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61481")) {
            change.ipc$dispatch("61481", new Object[]{this});
            return;
        }
        // The boolean is ignored, but the first report is always true: the count can only hit 0 on
        // a stop after it has been 1, and reaching 1 already reported.
        registerLifecycleCallbacks(this.application, new ForegroundCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onForegroundChanged(boolean z) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61554")) {
                    // Forward only the first foreground change to the wrapped callback
                    if (!notified.get()) {
                        FirstActivityTracker.this.callback.onLaunchReady();
                        FirstActivityTracker.this.notified.set(true);
                    }
                } else {
                    change.ipc$dispatch("61554", new Object[]{this, z});
                }
            }
        });
    }

    public void addObserver(@NonNull LifecycleStrategy lifecycleStrategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61476")) {
            change.ipc$dispatch("61476", new Object[]{this, lifecycleStrategy});
            return;
        }
        this.observers.add(lifecycleStrategy);
    }

    private void registerLifecycleCallbacks(@NonNull Application application, @NonNull ForegroundCallback foregroundCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61483")) {
            change.ipc$dispatch("61483", new Object[]{this, application, foregroundCallback});
            return;
        }
        // Activities started before this registration are never counted, so their later stops
        // lower the count below the true number.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61560")) {
                    // Observers run in insertion order; an exception from one is not caught, so it
                    // skips the remaining observers and watchActivity for that activity.
                    if (observers != null && observers.size() > 0) {
                        Iterator it = observers.iterator();
                        while (it.hasNext()) {
                            LifecycleStrategy lifecycleStrategy = (LifecycleStrategy) it.next();
                            lifecycleStrategy.onActivityCreated(activity, activity.getClass().getName(), bundle);
                        }
                    }
                    FragmentStrategy.watchActivity(activity);
                    return;
                }
                change.ipc$dispatch("61560", new Object[]{this, activity, bundle});
            }

            @Override
            public void onActivityStarted(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61575")) {
                    change.ipc$dispatch("61575", new Object[]{this, activity});
                    return;
                }
                // Example: starting A gives 1 and reports foreground; starting B while A is
                // started gives 2 and stays silent. After an early stop at -1, a start only gives
                // 0, so the report waits for the next start.
                FirstActivityTracker.this.startedCount.getAndIncrement();
                if (FirstActivityTracker.this.startedCount.get() == 1) {
                    foregroundCallback.onForegroundChanged(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61577")) {
                    change.ipc$dispatch("61577", new Object[]{this, activity});
                    return;
                }
                // Going from 2 to 1 is silent; 1 to 0 reports false, which the callback ignores
                // once notified is set.
                FirstActivityTracker.this.startedCount.getAndDecrement();
                if (FirstActivityTracker.this.startedCount.get() == 0) {
                    foregroundCallback.onForegroundChanged(false);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61564")) {
                    change.ipc$dispatch("61564", new Object[]{this, activity});
                } else {
                    FragmentStrategy.unwatchActivity(activity);
                }
            }

            // Paused, resumed and save-state events have no local handling; they only reach
            // $ipChange when it supports their key.
            @Override
            public void onActivityPaused(Activity activity) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61565")) {
                    return;
                }
                change.ipc$dispatch("61565", new Object[]{this, activity});
            }

            @Override
            public void onActivityResumed(Activity activity) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61569")) {
                    return;
                }
                change.ipc$dispatch("61569", new Object[]{this, activity});
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61572")) {
                    return;
                }
                change.ipc$dispatch("61572", new Object[]{this, activity, bundle});
            }
        });
    }

    /**
     * Links the start/stop counter to the logic in onLaunchReady; true means the count reached 1,
     * false that it reached 0.
     */
    private interface ForegroundCallback {
        void onForegroundChanged(boolean z);
    }

}
