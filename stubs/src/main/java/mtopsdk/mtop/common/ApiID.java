/*
 * Stand-in for the maker's network client SDK's ApiID: the handle of an asynchronous request, which
 * can cancel it.
 */
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {

    private volatile Future<?> future;
    private volatile boolean cancelled;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public Future<?> getCall() {
        return future;
    }

    public void setCall(Future<?> future) {
        this.future = future;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancelApiCall() {
        cancelled = true;
        Future<?> f = future;
        return f == null || f.cancel(false);
    }
}
