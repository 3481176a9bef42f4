/*
 * Tracks whether any activity of the app is started by counting start and stop lifecycle events,
 * and tells one ForegroundCallback when that count leaves or returns to zero. getInstance creates
 * the shared tracker on first use and registers it with the Application once; later calls return
 * it without registering again. Only onActivityStarted and onActivityStopped change state; the
 * other callbacks do nothing beyond the IpChange hook.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static transient IpChange $ipChange;

    /**
     * Set once by getInstance, which registers it as it is created.
     */
    private static ForegroundTracker instance;

    /**
     * Started minus stopped activities since registration; it is public, so outside writes shift
     * when the transitions fire.
     */
    public int activityCount = 0;

    /**
     * Single listener; setCallback replaces it, and while it is null transitions are counted but
     * not reported.
     */
    private ForegroundCallback callback;

    public static ForegroundTracker getInstance(Application context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142667")) {
            return (ForegroundTracker) ipChange$.ipc$dispatch("142667", new Object[]{context});
        }
        if (instance == null) {
            instance = new ForegroundTracker();
            // Registration happens only on creation, so the Application passed on later calls is
            // ignored.
            context.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * An instance built here directly is not registered, so its count stays 0 until something
     * registers it.
     */
    public ForegroundTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142677")) {
            ipChange$.ipc$dispatch("142677", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142692")) {
            ipChange$.ipc$dispatch("142692", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142703")) {
            ipChange$.ipc$dispatch("142703", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142713")) {
            ipChange$.ipc$dispatch("142713", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142719")) {
            ipChange$.ipc$dispatch("142719", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142735")) {
            ipChange$.ipc$dispatch("142735", new Object[]{this, activity});
            return;
        }
        // Post-increment compares the old value, so only 0 to 1 fires onForeground: A starts (0 to
        // 1, foreground), B starts (1 to 2), A stops (2 to 1), B stops (1 to 0, background).
        if (activityCount++ == 0) {
            if (callback != null) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142750")) {
            ipChange$.ipc$dispatch("142750", new Object[]{this, activity});
            return;
        }
        // Pre-decrement compares the new value, so only the last stop fires onBackground.
        if (--activityCount == 0) {
            if (callback != null) {
                callback.onBackground();
            }
        }
    }

    public void setCallback(ForegroundCallback callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142770")) {
            ipChange$.ipc$dispatch("142770", new Object[]{this, callback});
            return;
        }
        // The new callback is not told the current state; it hears only later transitions.
        this.callback = callback;
    }

    public interface ForegroundCallback {
        void onForeground();
        void onBackground();
    }
}
