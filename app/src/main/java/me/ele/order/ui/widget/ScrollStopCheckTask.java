package me.ele.order.ui.widget;

/**
 * Runs 100 ms after the finger lifts: while the view still moves it checks again 100 ms later;
 * once the position holds it tells the scroll listener that the scroll stopped.
 */
final class ScrollStopCheckTask implements Runnable {

    private final RuleScrollView view;

    ScrollStopCheckTask(RuleScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int scrollY = view.getScrollY();
        if (scrollY != view.lastScrollY) {
            view.lastScrollY = scrollY;
            view.postDelayed(this, 100L);
        } else if (view.scrollListener != null) {
            view.scrollListener.onScrollStopped(scrollY);
        }
    }
}
