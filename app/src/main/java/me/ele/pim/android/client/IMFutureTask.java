package me.ele.pim.android.client;

/**
 * The future a service call returns: the caller sets a callback on it, and the worker that runs
 * the call reports the result through getCallback(). The callback is null until it is set.
 */
public class IMFutureTask<T> implements InvocationFuture<T> {

    private volatile RequestCallback<T> callback;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public RequestCallback<T> getCallback() {
        return callback;
    }
}
