/*
 * Turns Callback2 events into simpler hooks: a failure goes to onError along with the call's
 * request, finishing goes to onComplete, and onResponse does nothing, which leaves onSuccess and
 * onError for subclasses.
 */
package me.ele.android.network;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public abstract class ResponseCallback<T> implements Callback2<T> {

    @Override
    public void onFailure(Call2 call, NetworkException e) {
        onError(call.request(), e);
    }

    @Override
    public void onFinish(Call2 call) {
        onComplete();
    }

    /**
     * Empty by default; override it to act once the call finishes.
     */
    public void onComplete() {

    }

    public abstract void onSuccess(Request2 request, Response2 response, T data);

    public abstract void onError(Request2 request, NetworkException e);

    @Override
    public void onResponse(Call2 call, int code, T response) {
        // no-op
    }
}
