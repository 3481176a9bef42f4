package me.ele.components.progressbar;

import android.view.View;

/**
 * Delayed show of a ContentLoadingProgressWheel: unless a hide was requested meanwhile, records
 * the start time and shows the wheel.
 */
class ShowRunnable implements Runnable {

    private final ContentLoadingProgressWheel wheel;

    ShowRunnable(ContentLoadingProgressWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        wheel.showPending = false;
        if (!wheel.hideRequested) {
            wheel.startTime = System.currentTimeMillis();
            wheel.setVisibilityInternal(View.VISIBLE);
        }
    }
}
