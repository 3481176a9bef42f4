/*
 * Takes activity lifecycle events through its public methods, since it never registers itself with
 * the Application, and turns them into a one-time launch-ready signal plus forwarding to
 * LifecycleStrategy observers. onActivityStarted and onActivityStopped keep startedCount. When the
 * count reaches 1, the ForegroundListener built in the constructor calls listener.onLaunchReady
 * and sets notified. Observers receive created, started, resumed and paused events; paused arrives
 * only through onActivityPausedDispatch. Each observer call and each FragmentStrategy call catches
 * Throwable and prints it, so one failure does not stop the rest. Each method first defers to
 * $ipChange when AndroidInstantRuntime supports its key.
 */
package me.ele.altriax.launcher.bootstrap.ele.instrumentation;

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

import me.ele.altriax.launcher.bootstrap.ele.callback.BizData;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.LifecycleStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;

public class ActivityLifecycleDispatcher {
    private static final String LOG_TAG = "AltriaXActivityX";
    private static transient IpChange $ipChange;
    private final Application application;
    private final ForegroundListener foregroundListener;
    /**
     * Started minus stopped activities, as reported to onActivityStarted and onActivityStopped; a
     * stop reported before any start drives it to -1.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Guards listener.onLaunchReady; once true, later foreground changes return without calling
     * it.
     */
    private final AtomicBoolean notified = new AtomicBoolean(false);
    private final BizData listener;
    /**
     * Iterated directly in each dispatch method, in insertion order.
     */
    private final List<LifecycleStrategy> observers = new ArrayList();

    public ActivityLifecycleDispatcher(@NonNull Application application, @NonNull BizData listener) {
        this.application = application;
        this.listener = listener;
        // isForeground is ignored, yet the first call always carries true: a stop only reports
        // when the count returns to 0, which needs an earlier start that already reached 1.
        this.foregroundListener = new ForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onForegroundChanged(boolean isForeground) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "61603")) {
                    // Notify the listener only once, on the first foreground change
                    if (!ActivityLifecycleDispatcher.this.notified.get()) {
                        listener.onLaunchReady();
                        ActivityLifecycleDispatcher.this.notified.set(true);
                        return;
                    }
                    return;
                }
                change.ipc$dispatch("61603", new Object[]{this, Boolean.valueOf(isForeground)});
            }
        };
    }

    public void addObserver(@NonNull LifecycleStrategy lifecycleStrategy) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61618")) {
            this.observers.add(lifecycleStrategy);
        } else {
            change.ipc$dispatch("61618", new Object[]{this, lifecycleStrategy});
        }
    }

    /**
     * The class name is taken once and reused for the log line and each observer; all observers
     * run before FragmentStrategy.watchActivity.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61624")) {
            String name = activity.getClass().getName();
            AltriaXLaunchTime.v2(LOG_TAG, "onActivityCreated: " + name);
            if (!this.observers.isEmpty()) {
                for (LifecycleStrategy lifecycleStrategy : this.observers) {
                    try {
                        lifecycleStrategy.onActivityCreated(activity, name, bundle);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            try {
                FragmentStrategy.watchActivity(activity);
                return;
            } catch (Throwable th2) {
                th2.printStackTrace();
                return;
            }
        }
        change.ipc$dispatch("61624", new Object[]{this, activity, bundle});
    }

    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61661")) {
            AltriaXLaunchTime.v2(LOG_TAG, "onActivityStarted: " + activity.getClass().getName());
            // Example: first start 0 to 1 triggers the listener, second start 1 to 2 does not. The
            // listener runs before the observers loop, so launch-ready fires before any observer
            // sees that start.
            this.startedCount.getAndIncrement();
            if (this.startedCount.get() == 1) {
                try {
                    this.foregroundListener.onForegroundChanged(true);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (!this.observers.isEmpty()) {
                for (LifecycleStrategy lifecycleStrategy : this.observers) {
                    try {
                        lifecycleStrategy.onActivityStarted(activity);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("61661", new Object[]{this, activity});
    }

    /**
     * Logs and forwards to observers only; resume has no effect on startedCount.
     */
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61643")) {
            AltriaXLaunchTime.v2(LOG_TAG, "onActivityResumed: " + activity.getClass().getName());
            if (!this.observers.isEmpty()) {
                for (LifecycleStrategy lifecycleStrategy : this.observers) {
                    try {
                        lifecycleStrategy.onActivityResumed(activity);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("61643", new Object[]{this, activity});
    }

    /**
     * Pauses reach observers through this method; onActivityPaused below has no local handling, so
     * calls must come here for observers to see them.
     */
    public void onActivityPausedDispatch(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61650")) {
            change.ipc$dispatch("61650", new Object[]{this, activity});
        } else if (!this.observers.isEmpty()) {
            for (LifecycleStrategy lifecycleStrategy : this.observers) {
                try {
                    lifecycleStrategy.onActivityPaused(activity);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * No logging and no observer forwarding here; only the count changes. Example: 2 to 1 is
     * silent, 1 to 0 reports false, which the listener drops once notified is set.
     */
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61667")) {
            this.startedCount.getAndDecrement();
            if (this.startedCount.get() == 0) {
                try {
                    this.foregroundListener.onForegroundChanged(false);
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            }
            return;
        }
        change.ipc$dispatch("61667", new Object[]{this, activity});
    }

    /**
     * Releases what watchActivity set up for this activity; failures are printed rather than
     * thrown to the caller.
     */
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61632")) {
            try {
                FragmentStrategy.unwatchActivity(activity);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            change.ipc$dispatch("61632", new Object[]{this, activity});
        }
    }

    /**
     * No local handling; only $ipChange, when it supports the key, sees these calls.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61656")) {
            return;
        }
        change.ipc$dispatch("61656", new Object[]{this, activity, bundle});
    }

    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "61639")) {
            return;
        }
        change.ipc$dispatch("61639", new Object[]{this, activity});
    }

    /**
     * Connects the start/stop counter to the one-time call of listener.onLaunchReady; true means
     * the count reached 1, false that it fell to 0.
     */
    private interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }
}
