/*
 * Drives periodic order refreshes: schedule arms a single 15-second delayed task on the shared
 * main handler. When the task fires, it posts an OrderRefreshEvent tagged TIME_TO_REFRESH, but
 * only if refreshing is enabled at that moment. The task does not re-post itself, so each further
 * refresh needs another schedule call.
 */
package me.ele.orderdetail.b;

import me.ele.base.EventBusManager;
import me.ele.base.utils.MainHandler;
import me.ele.orderdetail.model.OrderRefreshEvent;

public class RefreshTimer {

    /**
     * Reason tags that an OrderRefreshEvent can carry; only TIME_TO_REFRESH is used within this
     * class.
     */
    public static final String FIRST_REFRESH = "first_refresh";
    public static final String REFERSH = "refersh";
    public static final String ON_RESUME_REFERSH = "on_resume_refersh";
    public static final String PULL_TO_REFRESH = "pull_to_refresh";
    public static final String TIME_TO_REFRESH = "time_to_refresh";

    private static final long DELAY_MS = 15000;

    private boolean refreshEnabled = false;

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshEnabled) {
                EventBusManager.getDefault().post(new OrderRefreshEvent(TIME_TO_REFRESH));
            }
        }
    };

    public void cancel() {
        MainHandler.HANDLER.removeCallbacks(refreshRunnable);
    }

    public void schedule() {
        // Removing any pending run first means repeated schedule calls restart the 15-second wait
        // instead of queuing several refreshes.
        MainHandler.HANDLER.removeCallbacks(refreshRunnable);
        MainHandler.HANDLER.postDelayed(refreshRunnable, DELAY_MS);
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }
}
