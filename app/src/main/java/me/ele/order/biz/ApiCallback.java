package me.ele.order.biz;

import android.app.Activity;

import me.ele.ApiError;
import me.ele.Callback2;
import me.ele.android.network.Call2;
import me.ele.order.biz.exception.OrderException;

/**
 * The callback of an order request whose failure subclasses handle as an OrderException:
 * {@link #onFailure(boolean, OrderException)} receives it, the readable message having been shown
 * already unless the callback is silent.
 */
public class ApiCallback<T> extends Callback2<T> {

    public ApiCallback() {
    }

    public ApiCallback(Activity activity) {
        bind(activity);
    }

    /** Binds to the activity and shows the default loading dialog there. */
    public ApiCallback<T> withProgress(Activity activity) {
        showLoading(activity);
        return this;
    }

    public ApiCallback<T> showLoading(Activity activity, String message, boolean cancelable) {
        bind(activity);
        showLoading(message, cancelable);
        return this;
    }

    public ApiCallback<T> withLoading(Activity activity, String message, boolean cancelable) {
        return showLoading(activity, message, cancelable);
    }

    public ApiCallback<T> bind(Activity activity, String message, boolean cancelable) {
        return showLoading(activity, message, cancelable);
    }

    public ApiCallback<T> withLoading(String message, boolean cancelable) {
        showLoading(message, cancelable);
        return this;
    }

    @Override
    protected void dispatchFailure(ApiError error) {
        super.dispatchFailure(error);
        onFailure(false, new OrderException(error));
    }

    @Override
    protected void onFinish() {
        onFinish((Call2) null);
    }

    /**
     * The request is over, after its success or failure steps. The call is null when the client
     * that ran the request hands none on.
     */
    public void onFinish(Call2 call) {
    }

    /** An order request failed; cancelled tells a request the user called off. */
    protected void onFailure(boolean cancelled, OrderException exception) {
    }
}
