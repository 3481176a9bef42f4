/*
 * Turns activity lifecycle callbacks into app-level onForeground and onBackground calls, delivered
 * on the main thread. A resume cancels any pending background notice. It then posts a foreground
 * notice unless the app is already marked foreground. A pause schedules a background notice 500 ms
 * later, so moving between activities (where the next resume comes first) produces no background
 * call. Only resume and pause are used, and the other callbacks are final and empty.
 */
package me.ele.registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static final long BACKGROUND_DELAY_MS = 500;

    /**
     * Set only inside the posted runnables, so it reflects notices already delivered, not ones
     * still queued.
     */
    private AtomicBoolean isForeground = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Cancels a background notice from the previous activity's pause that is still within its
        // 500 ms delay.
        handler.removeCallbacks(backgroundRunnable);
        if (!isForeground.get()) {
            handler.post(foregroundRunnable);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // delayed so that switching between activities is not seen as going to the background
        handler.postDelayed(backgroundRunnable, BACKGROUND_DELAY_MS);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    private Runnable foregroundRunnable = new Runnable() {
        @Override
        public void run() {
            isForeground.set(true);
            onForeground();
        }
    };

    private Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            isForeground.set(false);
            onBackground();
        }
    };

    public abstract void onForeground();
    public abstract void onBackground();
}
