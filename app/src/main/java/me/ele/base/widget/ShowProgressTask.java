package me.ele.base.widget;

import android.view.View;

/**
 * Posted show of a {@link ContentLoadingLayout}'s progress; records the show time so a later hide
 * keeps it up for the minimum time. Does nothing if a hide was requested meanwhile.
 */
class ShowProgressTask implements Runnable {
    private final ContentLoadingLayout layout;

    ShowProgressTask(ContentLoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.showScheduled = false;
        if (!layout.hideRequested) {
            layout.showStartTime = System.currentTimeMillis();
            layout.progressContainer.setVisibility(View.VISIBLE);
            layout.progressView.show();
        }
    }
}
