/*
 * Stand-in for the image loader's ticket: one load, which can be cancelled until it is done.
 */
package com.taobao.phenix.intf;

import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PhenixTicket {

    private static final AtomicLong IDS = new AtomicLong();

    private final String requestId = String.valueOf(IDS.incrementAndGet());
    private volatile String url;
    private volatile boolean done;
    private volatile boolean cancelled;

    public PhenixTicket(String url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Stops the load: no listener hears of it any more. False when it had ended already. */
    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        PhenixLifeCycleManager.instance().onCancel(requestId, url, new HashMap<String, Object>());
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /** Whether the ticket stands for the load of {@code url}. */
    public boolean theSame(String url) {
        return this.url != null && this.url.equals(url);
    }
}
