/*
 * Base class for trace modules: startTrace and stopTrace, both synchronized, guard isAlive, so
 * each subclass hook runs once per state change. The lifecycle callbacks keep isBackground current
 * for subclasses.
 */
package me.ele.performance.tracker;

import android.app.Activity;

import me.ele.performance.lifecycle.ApplicationLifecycle;
import me.ele.performance.listener.LooperObserver;

public abstract class Tracer extends LooperObserver implements ApplicationLifecycle {
    protected volatile boolean isAlive = false;
    protected volatile boolean isBackground = false;

    public Tracer() {
    }

    public final synchronized void startTrace() {
        // A second start without a stop is ignored, so onStart never runs twice in a row.
        if (!this.isAlive) {
            this.isAlive = true;
            this.onStart();
        }

    }

    public final synchronized void stopTrace() {
        if (this.isAlive) {
            this.isAlive = false;
            this.onStop();
        }

    }

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long foregroundTimestamp) {
        isBackground = false;
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        isBackground = true;
    }
}
