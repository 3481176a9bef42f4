/*
 * Tracks the app's activity lifecycle through one registered Application callback and hands events
 * to a dispatcher and an app delegate. getInstance keeps a single manager, setup supplies the
 * delegate and dispatcher, and init registers the callback once per process. Created, started,
 * resumed and destroyed events are forwarded to the dispatcher inside nested trace sections.
 * Started and stopped events also keep a count of started activities, and the first time that
 * count moves to 1 or back to 0 the delegate is told once. Callbacks read the delegate and
 * dispatcher when each event arrives, so setup may come before or after init.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Options;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.bootstrap.ele.instrumentation.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.bootstrap.ele.visibility.VisibilityCallback;
import me.ele.altriax.launcher.common.AltriaXTrace;

public class ActivityLifeCycleManager {

    /**
     * Each method first asks AndroidInstantRuntime.support about its own key; when that returns
     * true, the call goes to this object's ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AltriaXActivityLifeCycleX";

    private static ActivityLifeCycleManager instance;

    /**
     * Static, so registration happens once per process even if more than one manager is built
     * through the public constructor.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Number of activities between onStart and onStop; a move from 0 to 1 or from 1 to 0 marks a
     * foreground change.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Set after the first foreground change is handled, so later changes notify no one.
     */
    private final AtomicBoolean notified = new AtomicBoolean(false);
    private final Application application;
    private AltriaXAppDelegate delegate;
    private Options options;
    private ActivityLifecycleDispatcher listener;

    public ActivityLifeCycleManager(@NonNull Application application) {
        this.application = application;
    }

    /**
     * The application argument is used only when the first instance is made; later calls return
     * that instance whatever they pass.
     */
    public static ActivityLifeCycleManager getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "61487")) {
            return (ActivityLifeCycleManager) $ipChange.ipc$dispatch("61487", new Object[]{application});
        }

        if (instance == null) {
            instance = new ActivityLifeCycleManager(application);
        }

        return instance;
    }

    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "61495")) {
            $ipChange.ipc$dispatch("61495", new Object[]{this});
            return;
        }

        // Only the first call sees false and swaps it to true, so a second init from any manager
        // adds no second callback and events are not counted twice.
        if (initialized.compareAndSet(false, true)) {
            registerCallbacks(application);
        }
    }

    public void setup(@NonNull AltriaXAppDelegate delegate
            , @Nullable Options options
            , @Nullable ActivityLifecycleDispatcher listener) {
        if (AndroidInstantRuntime.support($ipChange, "61491")) {
            $ipChange.ipc$dispatch("61491", new Object[]{this, delegate, options, listener});
            return;
        }

        // Read at event time by the callbacks; events before setup meet null checks and reach no
        // dispatcher or delegate.
        this.delegate = delegate;
        this.options = options;
        this.listener = listener;
    }

    private void registerCallbacks(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "61498")) {
            $ipChange.ipc$dispatch("61498", new Object[]{this, application});
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                if (AndroidInstantRuntime.support($ipChange, "61578")) {
                    $ipChange.ipc$dispatch("61578", new Object[]{this, activity, savedInstanceState});
                    return;
                }

                // An outer section with a fixed name wraps an inner one named from the next trace
                // tag, the activity and the event; the two endSection calls close them innermost
                // first, so every begin must keep a matching end.
                final String section = "AltriaXActivityLifeCycleX";
                AltriaXTrace.beginSection(section);
                final String section2 = AltriaXTrace.getNextTag() + activity.toString() + "#onActivityCreated";
                AltriaXTrace.beginSection(section2);
                if (listener != null) listener.dispatchActivityCreated(activity, savedInstanceState);
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "61602")) {
                    $ipChange.ipc$dispatch("61602", new Object[]{this, activity});
                    return;
                }

                final String section = "AltriaXActivityLifeCycleX";
                AltriaXTrace.beginSection(section);
                final String section2 = AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnStart";
                AltriaXTrace.beginSection(section2);
                // The count goes up before the check, so the first activity to start turns 0 into
                // 1 and reports a change, while a second activity starting while the first is
                // still started turns 1 into 2 and reports nothing.
                startedCount.getAndIncrement();
                if (startedCount.get() == 1) onForegroundChanged(true);
                // The dispatcher hears about the start only after any foreground change has been
                // reported.
                if (listener != null) listener.dispatchActivityStarted(activity);
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "61593")) {
                    $ipChange.ipc$dispatch("61593", new Object[]{this, activity});
                    return;
                }

                final String section = "AltriaXActivityLifeCycleX";
                AltriaXTrace.beginSection(section);
                final String section2 = AltriaXTrace.getNextTag() + activity.toString() + "#onActivityResumed";
                AltriaXTrace.beginSection(section2);
                if (listener != null) listener.dispatchActivityResumed(activity);
                // Both resume hooks run in this order inside the same trace section.
                if (listener != null) listener.dispatchActivityResumedAfter(activity);
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Pausing and saving state do no work here past the dispatch check.
                if (AndroidInstantRuntime.support($ipChange, "61590")) {
                    $ipChange.ipc$dispatch("61590", new Object[]{this, activity});
                    return;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "61607")) {
                    $ipChange.ipc$dispatch("61607", new Object[]{this, activity});
                    return;
                }

                // When the last started activity stops, 1 becomes 0 and a change is reported; with
                // two started, one stopping only turns 2 into 1.
                startedCount.getAndDecrement();
                if (startedCount.get() == 0) onForegroundChanged(false);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                if (AndroidInstantRuntime.support($ipChange, "61599")) {
                    $ipChange.ipc$dispatch("61599", new Object[]{this, activity, outState});
                    return;
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "61584")) {
                    $ipChange.ipc$dispatch("61584", new Object[]{this, activity});
                    return;
                }

                final String section = "AltriaXActivityLifeCycleX";
                AltriaXTrace.beginSection(section);
                final String section2 = AltriaXTrace.getNextTag() + activity.toString() + "#onActivityDestroyed";
                AltriaXTrace.beginSection(section2);
                if (listener != null) listener.dispatchActivityDestroyed(activity);
                AltriaXTrace.endSection();
                AltriaXTrace.endSection();
            }
        });
    }

    // Only the first visibility change after launch is forwarded to the delegate.
    private void onForegroundChanged(boolean inForeground) {
        if (AndroidInstantRuntime.support($ipChange, "61494")) {
            $ipChange.ipc$dispatch("61494", new Object[]{this, inForeground});
            return;
        }

        // On the first call, whether it comes from a start or a stop, the delegate's
        // onAppBackground runs and then its visibility callback, if it has one.
        if (!notified.get()) {
            if (delegate != null) {
                delegate.onAppBackground();
                VisibilityCallback visibilityCallback = delegate.getVisibilityCallback();
                if (visibilityCallback != null) visibilityCallback.onFirstVisibilityChange();
            }
            // Set even when no delegate was set up yet, so a change that comes before setup is
            // used up without any notice.
            notified.set(true);
        }
    }
}
