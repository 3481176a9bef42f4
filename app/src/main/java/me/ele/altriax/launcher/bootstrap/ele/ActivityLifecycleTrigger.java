/*
 * Runs a delegate action when the app first comes to the foreground, and never again after that.
 * It detects the foreground by counting activity start and stop callbacks on the Application.
 * perform registers those callbacks. The counter going from 0 to 1 reports foreground, and going
 * back to 0 reports background. The listener ignores the reported value and runs the delegate only
 * while the started flag is still false. Each created activity is also passed to every observer
 * added through addActivityCallback, and is handed to FragmentStrategy until it is destroyed.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.bootstrap.ele.callback.Action3;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityObserver;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;

/**
 * Activity监听器
 * 作用：用于判断进程的前后台情况。
 */
public class ActivityLifecycleTrigger implements Action3 {
    /**
     * When a patch is present and supports a method's id, that method passes its arguments to
     * ipc$dispatch. Where a return follows the dispatch, the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1120366670);
        ReportUtil.addClassCallTime(2000568785);
    }

    /**
     * The wrapped action that the foreground listener runs once, guarded by started.
     */
    private final Action3 delegate;
    private final Application application;

    /**
     * Number of activities between onActivityStarted and onActivityStopped. Example: A starts (1,
     * foreground reported), B starts (2), A stops (1), B stops (0, background reported).
     */
    private AtomicInteger startedActivityCount = new AtomicInteger(0);
    /**
     * Once set to true it is never reset, so a later return to the foreground does not run the
     * delegate again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Read on every onActivityCreated, so an observer added late only sees activities created
     * after it was added.
     */
    private List<ActivityObserver> callbacks = new ArrayList<>();

    public ActivityLifecycleTrigger(@NonNull Action3 delegate, @NonNull Application application) {
        this.delegate = delegate;
        this.application = application;
    }

    /**
     * 仅第一次进入前台时才能触发。成功后，将不会再触发。
     */
    @Override
    public void perform() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61263")) {
            change.ipc$dispatch("61263", new Object[]{this});
            return;
        }
        // The listener is created per perform call, but it shares the started flag and the
        // activity counter with every other call.
        registerLifecycle(application, new ForegroundListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1364420261);
                ReportUtil.addClassCallTime(-1257329571);
            }

            @Override
            public void onForegroundChanged(boolean foreground) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61393")) {
                    change.ipc$dispatch("61393", new Object[]{this, foreground});
                    return;
                }
                //仅第一次进入前台时才能触发。成功后，将不会再触发。
                if (!started.get()) {
                    delegate.perform();
                    started.set(true);//值有且只有 true。
                }
            }
        });
    }

    public void addActivityCallback(@NonNull ActivityObserver callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61255")) {
            change.ipc$dispatch("61255", new Object[]{this, callback});
            return;
        }
        // Duplicates are not filtered, so adding the same observer twice makes it receive each
        // activity creation twice.
        callbacks.add(callback);
    }

    private void registerLifecycle(@NonNull Application application, @NonNull final ForegroundListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61270")) {
            change.ipc$dispatch("61270", new Object[]{this, application, listener});
            return;
        }
        // The callbacks object is never unregistered, so it stays active for the life of the
        // Application.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1364420260);
                ReportUtil.addClassCallTime(-1894394539);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61356")) {
                    change.ipc$dispatch("61356", new Object[]{this, activity, savedInstanceState});
                    return;
                }

                // Each observer receives the activity, its class name and the saved state Bundle,
                // which is null on a fresh creation.
                if (callbacks != null && callbacks.size() > 0) {
                    for (ActivityObserver observer : callbacks) {
                        observer.dispatch(activity, activity.getClass().getName(), savedInstanceState);
                    }
                }

                // Paired with unwatchActivity in onActivityDestroyed, so each watched activity is
                // released when it is destroyed.
                FragmentStrategy.watchActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61373")) {
                    change.ipc$dispatch("61373", new Object[]{this, activity});
                    return;
                }
                startedActivityCount.getAndIncrement();
                // Only the transition into exactly one started activity counts as entering the
                // foreground. Switching between activities keeps the count at 1 or above, so it
                // reports nothing.
                if (startedActivityCount.get() == 1) {
                    listener.onForegroundChanged(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61365")) {
                    change.ipc$dispatch("61365", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61362")) {
                    change.ipc$dispatch("61362", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61377")) {
                    change.ipc$dispatch("61377", new Object[]{this, activity});
                    return;
                }
                startedActivityCount.getAndDecrement();
                // Reaching zero means no activity is started, so the app is reported as
                // background. The listener in perform ignores this value.
                if (startedActivityCount.get() == 0) {
                    listener.onForegroundChanged(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61367")) {
                    change.ipc$dispatch("61367", new Object[]{this, activity, outState});
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61359")) {
                    change.ipc$dispatch("61359", new Object[]{this, activity});
                    return;
                }
                FragmentStrategy.unwatchActivity(activity);
            }
        });
    }

    /**
     * Receives true when the first activity starts and false when the last started activity stops.
     */
    private interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

}
