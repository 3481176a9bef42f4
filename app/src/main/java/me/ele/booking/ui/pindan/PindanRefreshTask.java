/*
 * Main-thread polling loop for the pindan screen. start clears the stop flag, posts this runnable
 * and broadcasts EventType(1). Each run first checks the manager: if pindan is off the task stops
 * itself. Otherwise it waits for the presenter's dismiss callback, then reposts itself after
 * intervalSeconds, which is 3 s, or 3000 ms.
 */
package me.ele.booking.ui.pindan;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.ActivityScope;
import me.ele.MainHandler;
import me.ele.base.EventBus2;
import me.ele.booking.ui.pindan.event.EventType;

@ActivityScope
public class PindanRefreshTask implements Runnable {
    public static final int INTERVAL_SECONDS = 3;
    private int intervalSeconds = 3;
    @Inject
    protected PindanManager manager;
    @Inject
    protected PindanContracts.PindanPresenter presenter;
    private boolean stopped;

    @Override
    public void run() {
        if (this.manager.isPindanOn()) {
            if (!this.stopped) {
                this.presenter.waitForDismiss(new PindanContracts.PindanPresenter.OnDismissCallback() {
                    @Override
                    public void onDismiss() {
                        // The flag is checked again here because stop may have run while the
                        // dismiss wait was pending; removeCallbacks cannot cancel a post that has
                        // not been made yet.
                        if (!PindanRefreshTask.this.stopped) {
                            MainHandler.HANDLER.postDelayed(PindanRefreshTask.this, TimeUnit.SECONDS.toMillis(PindanRefreshTask.this.intervalSeconds));
                        }
                    }
                });
            }
        } else {
            stop();
        }
    }

    public void start() {
        this.stopped = false;
        MainHandler.HANDLER.post(this);
        EventBus2.getDefault().post(new EventType(1));
    }

    public void stop() {
        this.stopped = true;
        MainHandler.HANDLER.removeCallbacks(this);
    }
}
