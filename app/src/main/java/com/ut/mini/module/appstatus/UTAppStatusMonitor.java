/*
 * Relays every activity life event to each registered callback and turns the count of started
 * activities into foreground and background switches. A start cancels any pending background
 * switch, adds to the count and, if the app was not yet in the foreground, reports the foreground
 * once. A stop lowers the count and, when it reaches zero, posts a delayed background switch on
 * the main thread. The count and the foreground flag are shared by these steps, so start and stop
 * are synchronized.
 */
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered callbacks of each activity's life and of the app going to the foreground
 * (its first started activity) or the background (one second after its last one stopped, if
 * none started since).
 */
public class UTAppStatusMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * The delay lets a stop that is quickly followed by a start, as when one activity replaces
     * another, pass without any switch.
     */
    private static final long BACKGROUND_DELAY_MS = 1000;
    private static final UTAppStatusMonitor INSTANCE = new UTAppStatusMonitor();

    /**
     * Callbacks can be iterated while another is being registered; addIfAbsent keeps each listener
     * in the list only once.
     */
    private final CopyOnWriteArrayList<UTAppStatusCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int activeActivities;
    private boolean inForeground;

    private final Runnable toBackground = new Runnable() {
        @Override
        public void run() {
            // The switch fires only if nothing has started since the post and the app has not
            // already gone to the background.
            if (activeActivities <= 0 && inForeground) {
                inForeground = false;
                for (UTAppStatusCallbacks callback : callbacks) {
                    callback.onSwitchBackground();
                }
            }
        }
    };

    private UTAppStatusMonitor() {
    }

    public static UTAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void registerAppStatusCallbacks(UTAppStatusCallbacks callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    /**
     * A null activity counts as a start too: it marks the app as shown when it was started before
     * the monitor was registered.
     */
    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // For example, a stop at 0 ms followed by a start at 400 ms removes the pending switch, so
        // no background or foreground event is sent.
        handler.removeCallbacks(toBackground);
        activeActivities++;
        if (activity != null) {
            for (UTAppStatusCallbacks callback : callbacks) {
                callback.onActivityStarted(activity);
            }
        }
        // A second started activity raises the count to 2 but sends no switch event.
        if (!inForeground) {
            inForeground = true;
            for (UTAppStatusCallbacks callback : callbacks) {
                callback.onSwitchForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
        // A stop with no counted start cannot push the count below zero.
        if (activeActivities > 0) {
            activeActivities--;
        }
        // With two started activities, the first stop leaves 1 and posts nothing, and the second
        // leaves 0 and posts the switch. Any earlier post is removed first, so only one switch is
        // pending.
        if (activeActivities == 0) {
            handler.removeCallbacks(toBackground);
            handler.postDelayed(toBackground, BACKGROUND_DELAY_MS);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (UTAppStatusCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
