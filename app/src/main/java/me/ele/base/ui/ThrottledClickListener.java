/*
 * Drops repeat clicks by letting only one click through until the main thread runs a posted reset
 * task.
 */
package me.ele.base.ui;

import android.view.View;

/**
 * 一个防连点的 ClickListener
 */

public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Static, so one click on any throttled listener blocks all of them until resetTask runs.
     */
    static boolean clickEnabled = true;
    private static final Runnable resetTask = () -> reset();

    private static void reset() {
        clickEnabled = true;
    }

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            v.post(resetTask);
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
