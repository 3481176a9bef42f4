/*
 * Forwards Android activity lifecycle events to optional callbacks, each kind firing at most once
 * per dispatcher instance. Every event kind has its own AtomicInteger guard that compareAndSet
 * flips from 0 to 1 on the first such event. The guard is used up before the exclusion check runs,
 * so an excluded first activity suppresses that callback for good. Callbacks and the exclusion
 * list must therefore be set before the first event of their kind arrives. The static global
 * created callback is shared by all instances and ignores exclusions.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The purpose of this class is to provide a mechanism for only one callback
 * to be executed when multiple Activities of the same application enter a certain
 * state of their life cycle.
 */
public class ActivityLifecycleDispatcher implements ActivityLifecycleHandler {

    public interface CreatedCallback {
        void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState);
    }

    public interface StartedCallback {
        void onActivityStarted(@NonNull Activity activity);
    }

    public interface ResumedCallback {
        void onActivityResumed(@NonNull Activity activity);
    }

    public interface PausedCallback {
        void onActivityPaused(@NonNull Activity activity);
    }

    public interface GlobalCreatedCallback {
        void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState);
    }

    /**
     * Shared by every dispatcher instance, yet each instance invokes it at most once, on its own
     * first created event, and never filters it by the exclusion list.
     */
    private static GlobalCreatedCallback globalCreatedCallback;

    private CreatedCallback createdCallback;

    private StartedCallback startedCallback;

    private ResumedCallback resumedCallback;

    private PausedCallback pausedCallback;

    /**
     * Matched with List.contains against fully qualified activity class names; a null or empty
     * list means nothing is excluded.
     */
    private List<String> excludedActivities = new ArrayList<>();

    /**
     * Each guard starts at 0 and becomes 1 on the first matching event; nothing here resets it, so
     * a dispatcher handles a single pass only.
     */
    private final AtomicInteger createdGuard = new AtomicInteger(0);
    private final AtomicInteger startedGuard = new AtomicInteger(0);
    private final AtomicInteger resumedGuard = new AtomicInteger(0);
    private final AtomicInteger pausedGuard = new AtomicInteger(0);

    @Override
    public void onActivityCreated(
            @NonNull final Activity activity,
            @NonNull final String activityName,
            @NonNull final Bundle savedInstanceState
    ) {
        // Only one caller can win the 0-to-1 swap, even if several activities report concurrently;
        // every later call returns without invoking anything.
        if (createdGuard.compareAndSet(0, 1)) {
            if (createdCallback != null) {
                if (excludedActivities == null || excludedActivities.isEmpty()) {
                    createdCallback.onActivityCreated(activity, savedInstanceState);
                } else {
                    // Example: if the first created activity is in the excluded list, the guard is
                    // already 1, so this callback is skipped now and for every later activity as
                    // well.
                    if (!excludedActivities.contains(activityName)) {
                        createdCallback.onActivityCreated(activity, savedInstanceState);
                    }
                }
            }

            // The static field is read once into a local so the null check and the call see the
            // same value.
            final GlobalCreatedCallback gpcb = globalCreatedCallback;
            if (gpcb != null) {
                gpcb.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(
            @NonNull final Activity activity
    ) {
        // Unlike onActivityCreated, which receives the name from its caller, these methods derive
        // it from the runtime class, giving the fully qualified name.
        final String activityName = activity.getClass().getName();
        if (startedGuard.compareAndSet(0, 1)) {
            if (startedCallback != null) {
                if (excludedActivities == null || excludedActivities.isEmpty()) {
                    startedCallback.onActivityStarted(activity);
                } else {
                    if (!excludedActivities.contains(activityName)) {
                        startedCallback.onActivityStarted(activity);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResumed(
            @NonNull final Activity activity
    ) {
        final String activityName = activity.getClass().getName();
        if (resumedGuard.compareAndSet(0, 1)) {
            if (resumedCallback != null) {
                if (excludedActivities == null || excludedActivities.isEmpty()) {
                    resumedCallback.onActivityResumed(activity);
                } else {
                    if (!excludedActivities.contains(activityName)) {
                        resumedCallback.onActivityResumed(activity);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPaused(
            @NonNull final Activity activity
    ) {
        final String activityName = activity.getClass().getName();
        if (pausedGuard.compareAndSet(0, 1)) {
            if (pausedCallback != null) {
                if (excludedActivities == null || excludedActivities.isEmpty()) {
                    pausedCallback.onActivityPaused(activity);
                } else {
                    if (!excludedActivities.contains(activityName)) {
                        pausedCallback.onActivityPaused(activity);
                    }
                }
            }
        }
    }


    /**
     * Activity class names for which the callbacks are not invoked.
     */
    public void setExcludedActivities(@NonNull final List<String> activities) {
        // Stores the caller's list by reference, so later changes to that list change which
        // activities are filtered.
        this.excludedActivities = activities;
    }

    public void setCreatedCallback(@NonNull final CreatedCallback callback) {
        this.createdCallback = callback;
    }

    public void setPausedCallback(@NonNull final PausedCallback callback) {
        this.pausedCallback = callback;
    }

    public void setResumedCallback(@NonNull final ResumedCallback callback) {
        this.resumedCallback = callback;
    }

    public void setStartedCallback(@NonNull final StartedCallback callback) {
        this.startedCallback = callback;
    }

    /**
     * Replaces the callback for all instances; it only takes effect for dispatchers whose created
     * guard has not yet fired.
     */
    public static void setGlobalCreatedCallback(@NonNull final GlobalCreatedCallback callback) {
        globalCreatedCallback = callback;
    }
}
