package me.ele.components.progressbar;

import android.view.View;

/**
 * Delayed hide of a ContentLoadingProgressWheel: clears the pending flag and the start time and
 * hides the wheel.
 */
class HideRunnable implements Runnable {

    private final ContentLoadingProgressWheel wheel;

    HideRunnable(ContentLoadingProgressWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        wheel.hidePending = false;
        wheel.startTime = -1;
        wheel.setVisibilityInternal(View.GONE);
    }
}
