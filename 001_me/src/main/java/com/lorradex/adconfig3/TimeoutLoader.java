/*
 * Loads an ad through a TaskController while a timer races the load. Every failure goes through
 * fail: a controller error, the timer firing, or a negative delay. fail records the error and then
 * either hands the turn to the next loader or ends the chain with onFail. A successful result
 * cancels the timer.
 */
package com.lorradex.adconfig3;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.TaskExecutor2;
import com.sdk.webpool.TaskController;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(version = {0, 1, 950, 262})
public class TimeoutLoader implements AdLoader {
    private static transient IpChange $ipChange;
    public ScheduledFuture<?> timeoutFuture;
    // Set at the end of fail; while it is true, fail ignores any further failure from the
    // controller or the timer.
    public AtomicBoolean cancelled;
    public Context context;
    public AdConfig2 config;
    public TaskController controller;
    public SlotConfig options;

    public TimeoutLoader(Context ctx, AdConfig2 config, TaskController loader, SlotConfig options) {
        this.context = ctx;
        this.config = config;
        this.options = options;
        this.cancelled = new AtomicBoolean(false);
        this.controller = loader;
        // The slot config is handed to the controller at construction, before any load.
        this.controller.setSlotConfig(this.options);
    }

    @Override
    public boolean load(final LoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212218")) {
            return ((Boolean) change.ipc$dispatch("212218", new Object[]{this, callback})).booleanValue();
        }
        // The value is used as milliseconds. Zero schedules the timeout with no delay. A negative
        // value such as -5 fails at once with code 107 and the message "time is -5", without
        // scheduling or loading.
        int timeoutMs = this.config.getPosition();
        if (timeoutMs < 0) {
            fail(callback, 107, "time is " + String.valueOf(timeoutMs));
        } else {
            // The timer is scheduled before loadAd, so it already exists when a fast result calls
            // cancelTimeout. With 3000, a load that neither succeeds nor fails within three
            // seconds ends with code 107.
            this.timeoutFuture = TaskExecutor2.scheduleDelayed(new TimeoutTask(1, callback), timeoutMs, TimeUnit.MILLISECONDS);
            this.controller.loadAd(new LoadListener() { // from class: com.lorradex.adconfig3.TimeoutLoader.1
                private static transient IpChange $ipChange;

                @Override // com.lorradex.adconfig3.LoadListener
                public void onLoaded(View view, AdData ad) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "212161")) {
                        change1.ipc$dispatch("212161", new Object[]{this, view, ad});
                        return;
                    }
                    // The timer is cancelled even when the chain is already done. The cancelled
                    // flag is not read here, so a late success is still reported if the chain is
                    // open.
                    TimeoutLoader.this.cancelTimeout();
                    if (callback.isDone()) {
                        return;
                    }
                    AdCallback listener = callback.getCallback();
                    if (listener == null) {
                        return;
                    }
                    listener.onSuccess(TimeoutLoader.this.controller, ad);
                    callback.setDone(true);
                }

                @Override // com.lorradex.adconfig3.LoadListener
                public void onError(int code, String message) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "212175")) {
                        change1.ipc$dispatch("212175", new Object[]{this, Integer.valueOf(code), message});
                    } else {
                        TimeoutLoader.this.fail(callback, code, message);
                    }
                }
            });
        }
        return true;
    }

    @VersionInfo(version = {0, 1, 950, 835})
    public class TimeoutTask implements Runnable {
        private static transient IpChange $ipChange;
        public LoadCallback callback;
        public int type;

        public TimeoutTask(int type, LoadCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "212084")) {
                change.ipc$dispatch("212084", new Object[]{this});
            } else if (this.type == 1) {
                TimeoutLoader.this.controller.setTimedOut(true);
                TimeoutLoader.this.fail(this.callback, 107, null);
            }
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader
    public void onVisibilityChanged(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212201")) {
            change.ipc$dispatch("212201", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        this.controller.onVisibilityChanged(visible);
        // Any visibility change also stops the timer, so after that the load can end only through
        // the controller's callbacks.
        cancelTimeout();
    }

    public TaskController getController() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212228")) {
            return (TaskController) change.ipc$dispatch("212228", new Object[]{this});
        }
        return this.controller;
    }

    private void cancelTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212210")) {
            change.ipc$dispatch("212210", new Object[]{this});
            return;
        }
        try {
            if (this.timeoutFuture != null && !this.timeoutFuture.isCancelled()) {
                // cancel(false) does not interrupt a timeout task that is already running. The
                // field is cleared so later calls skip the cancel, and any Throwable thrown here
                // is ignored.
                this.timeoutFuture.cancel(false);
                this.timeoutFuture = null;
            }
        } catch (Throwable e) {
        }
    }

    private void fail(LoadCallback cb, int code, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212241")) {
            change.ipc$dispatch("212241", new Object[]{this, cb, Integer.valueOf(code), message});
        } else if (cb.isDone()) {
        } else {
            // Together with the done check above, this lets only the first of a timer firing and a
            // controller error take effect.
            if (this.cancelled.get()) {
                return;
            }
            cancelTimeout();
            this.config.getStyle().markError(code, message);
            // Example with the chain [this, L]: an error here calls L.load, leaves the chain open,
            // and still sets cancelled below.
            if (cb.hasNext(this)) {
                cb.loadNext(this);
            } else if (cb.isDone()) {
            } else {
                AdCallback listener = cb.getCallback();
                if (listener == null) {
                    return;
                }
                // setDone runs before onFail, so the listener already sees the chain as done.
                // Without a listener the method returns before cancelled is set, so a later
                // failure from this loader is handled again.
                cb.setDone(true);
                listener.onFail(code);
            }
            this.cancelled.getAndSet(true);
        }
    }
}
