package me.ele.base.widget;

/**
 * Delayed hide of a {@link ContentLoadingLayout}'s progress, posted when the progress has not yet
 * been shown for the minimum time.
 */
class HideProgressTask implements Runnable {
    private final ContentLoadingLayout layout;

    HideProgressTask(ContentLoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.hideScheduled = false;
        layout.showStartTime = -1;
        layout.hideProgressImmediately();
    }
}
