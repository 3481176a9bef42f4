/*
 * Location callback base that starts a main-thread timer when it is constructed and calls the
 * onTimeout hook if no location has arrived by the time the timer fires. Subclasses that override
 * onLocation must call super so that the received flag is set.
 */
package me.ele.homepage.utils;

import me.ele.base.utils.UiHandler;
import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.model.HBLocation;

/**
 * Location callback that calls onTimeout() if no location has arrived
 * when the configured delay has passed.
 */
public abstract class TimeoutLocateListener implements LocationCallback {

    protected boolean timedOut = false;
    protected boolean finished = false;
    protected boolean locationReceived = false;
    protected String source = "";

    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // timedOut becomes true even when a location already arrived, because the timer is
            // never cancelled.
            timedOut = true;
            if (!locationReceived) {
                onTimeout();
            }
        }

    };

    public TimeoutLocateListener() {
        scheduleTimeout();
    }

    @Override
    public void onLocation(HBLocation extLocation) {
        locationReceived = true;
    }

    private void scheduleTimeout() {
        // The delay is read from config once, at construction.
        UiHandler.mainHandler.postDelayed(timeoutTask, HomeConfigManager.getInstance().getCWifiSdkTimeout());
    }

    protected void onTimeout() {
    }
}
