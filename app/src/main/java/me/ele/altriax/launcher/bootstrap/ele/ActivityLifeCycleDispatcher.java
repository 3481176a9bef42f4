/*
 * Turns Android activity lifecycle events into launch-scheduling signals for a bound app delegate,
 * and forwards them to a LaunchCallbackHub. One shared instance is reached through getInstance.
 * bindDelegate stores the delegate, options and hub, and ensureLifeCycleRegistered adds a single
 * ActivityLifecycleCallbacks listener to the Application. The listener counts started activities
 * and calls onForegroundChanged when that count reaches 1 or 0. The first foreground change
 * readies the delegate and fires its cold-start callback; a later return to the foreground forces
 * the second-brush finish on a background executor if the scheduler has not marked it finished.
 * Each method apart from the constructor first asks AndroidInstantRuntime whether a replacement
 * exists for its id, and if so hands the call to ipc$dispatch instead of running its own body.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;
import com.taobao.android.launcher.schedulers.MinNextScheduler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.bootstrap.ele.activity.LaunchCallbackHub;
import me.ele.altriax.launcher.bootstrap.ele.callback.ColdStartCallback;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;

public class ActivityLifeCycleDispatcher {
    private static transient IpChange $ipChange;

    /**
     * Only stores the Application; no lifecycle callbacks are registered until
     * ensureLifeCycleRegistered runs.
     */
    public ActivityLifeCycleDispatcher(@NonNull Application application) {
        this.application = application;
    }

    private static final String TAG = "AltriaXActivityLifeCycleX";
    /**
     * Static, so the listener is registered at most once per process, even if more than one
     * instance is built through the public constructor.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    private static ActivityLifeCycleDispatcher instance;
    private final Application application;
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped; 0 means
     * nothing is visible, and the moves from 0 to 1 and from 1 to 0 drive onForegroundChanged.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Becomes true on the first onForegroundChanged call, whichever direction that call reports,
     * so onAppReady and the cold-start callback run at most once per instance.
     */
    private final AtomicBoolean firstForegroundDone = new AtomicBoolean(false);
    /**
     * Set by bindDelegate and possibly still null when lifecycle events arrive, which is why each
     * use below is null-checked.
     */
    private AltriaXAppDelegate delegate;
    private Options options;
    private LaunchCallbackHub callbackHub;

    public static ActivityLifeCycleDispatcher getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140063")) {
            return (ActivityLifeCycleDispatcher) change.ipc$dispatch("140063", new Object[]{application});
        }
        {
            // Created lazily on the first call; later calls return the same object and ignore
            // their application argument.
            if (instance == null) {
                instance = new ActivityLifeCycleDispatcher(application);
            }
            return instance;

        }
    }

    public void ensureLifeCycleRegistered() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140084")) {
            change.ipc$dispatch("140084", new Object[]{this});
            return;
        }
        // compareAndSet lets only the first caller register, so repeated calls never add a second
        // listener that would double-count startedCount.
        if (registered.compareAndSet(false, true)) {
            registerActivityCallbacks(application);
        }
    }

    public void bindDelegate(@NonNull AltriaXAppDelegate delegate, @Nullable Options options, @Nullable LaunchCallbackHub callbackHub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140067")) {
            change.ipc$dispatch("140067", new Object[]{this, delegate, options, callbackHub});
            return;
        }
        // Replaces any earlier binding; the listener reads these fields on every event, so events
        // after this call go to the new delegate and hub. A null hub means hub dispatch is
        // skipped.
        this.delegate = delegate;
        this.options = options;
        this.callbackHub = callbackHub;
    }

    private void registerActivityCallbacks(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140091")) {
            change.ipc$dispatch("140091", new Object[]{this, application});
            return;
        }
        // The anonymous listener reads callbackHub, startedCount and firstForegroundDone from the
        // enclosing instance on each event rather than capturing them at registration.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140184")) {
                    change.ipc$dispatch("140184", new Object[]{this, activity, savedInstanceState});
                    return;
                }
                // The outer section groups all dispatcher work under TAG and the inner one names
                // the activity and event; both are closed in reverse order once dispatch is done.
                AltriaXTrace.beginSection(TAG);
                AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#onActivityCreated");
                if (callbackHub != null) {
                    callbackHub.dispatchCreated(activity, savedInstanceState);
                }
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140199")) {
                    change.ipc$dispatch("140199", new Object[]{this, activity});
                    return;
                }
                AltriaXTrace.beginSection(TAG);
                AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnStart");
                // Example: with no started activities the count goes from 0 to 1, and
                // onForegroundChanged(true) runs before the hub hears about the start; a second
                // activity starting takes the count to 2 and triggers nothing.
                startedCount.getAndIncrement();
                if (startedCount.get() == 1) {
                    onForegroundChanged(true);
                }
                if (callbackHub != null) {
                    callbackHub.dispatchStarted(activity);
                }
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140202")) {
                    change.ipc$dispatch("140202", new Object[]{this, activity});
                    return;
                }
                // Example: the last started activity stopping takes the count from 1 to 0 and
                // reports background; a stop with two started leaves 1 and reports nothing. No
                // trace sections are opened on this path.
                startedCount.getAndDecrement();
                if (startedCount.get() == 0) {
                    onForegroundChanged(false);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140193")) {
                    change.ipc$dispatch("140193", new Object[]{this, activity});
                    return;
                }
                AltriaXTrace.beginSection(TAG);
                AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#onActivityResumed");

                // Within this one callback the hub gets a resumed dispatch immediately followed by
                // a paused dispatch for the same activity.
                if (callbackHub != null) {
                    callbackHub.dispatchResumed(activity);
                }
                if (callbackHub != null) {
                    callbackHub.dispatchPaused(activity);
                }
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Only the patch check runs here; the hub's paused dispatch is sent from
                // onActivityResumed instead.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140189")) {
                    change.ipc$dispatch("140189", new Object[]{this, activity});
                }

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140187")) {
                    change.ipc$dispatch("140187", new Object[]{this, activity});
                    return;
                }
                AltriaXTrace.beginSection(TAG);
                AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#onActivityDestroyed");

                if (callbackHub != null) {
                    callbackHub.dispatchDestroyed(activity);
                }
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140195")) {
                    change.ipc$dispatch("140195", new Object[]{this, activity, outState});
                }
            }
        });
    }

    /**
     * Example: the first start reports true and takes the first branch, so no second-brush check
     * happens then. The later stop reports false and passes the first branch, but the check below
     * needs foreground. The next start reports true and, if the scheduler still says second brush
     * is unfinished, schedules a forced finish.
     */
    private void onForegroundChanged(boolean foreground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140071")) {
            change.ipc$dispatch("140071", new Object[]{this, foreground});
            return;
        }
        // 首次前台：准备 delegate 并通知冷启动回调
        if (!firstForegroundDone.get()) {
            // The field is read once into a local, so the null check and onAppReady use the same
            // object. The flag below is set even when no delegate is bound yet, so a delegate
            // bound later never gets this first-foreground treatment.
            AltriaXAppDelegate delegate = this.delegate;
            if (delegate != null) {
                delegate.onAppReady();
                // Read after onAppReady so that a hook created by that call is seen; in
                // MinNextAppDelegateX, onAppReady is what creates scheduleHook when it is still
                // null.
                ColdStartCallback coldStartCallback = this.delegate.getScheduleHook();
                if (coldStartCallback != null) {
                    coldStartCallback.onColdStart();
                }
            }
            firstForegroundDone.set(true);
            return;
        }

        // 后续切前台：若 secondBrushFinish 未触发，强制触发 SecondBrush。
        if (foreground && !MinNextScheduler.isSecondBrushFinished()) {
            AltriaXLog.vx(TAG, "onAppForeground freeze recovery: secondBrushFinish not fired, force trigger");
            // Runs off the calling thread on the DAG executor. The second argument true marks this
            // as a forced finish, while MinNextAppDelegateX.onFirstReceive sends false on the
            // normal path.
            DAGAsyncExecutors.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "140106")) {
                        change.ipc$dispatch("140106", new Object[]{this});
                        return;
                    }
                    // Here delegate is the field, read when the task runs, because the local from
                    // the first branch is out of scope; if no delegate or scheduler is set, the
                    // forced finish is silently skipped.
                    if (delegate != null && delegate.scheduler != null) {
                        delegate.scheduler.asMinNextReceiver().onMinKernelSecondBrushFinish(LauncherRuntime.application, true);
                    }
                }
            });
        }
    }
}
