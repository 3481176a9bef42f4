package me.ele.shopping.biz.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;

/**
 * The shopping pages' gateway callback: the result arrives in onSuccess(T), a failure in
 * onFailure() (after onNetworkError() when the network failed), and onFinish() follows either.
 * Bound to an Activity or Fragment, nothing is delivered once it is gone.
 */
public abstract class BizCallback<T> extends me.ele.android.network.gateway.BizCallback<T> {

    public BizCallback() {
    }

    public BizCallback(Activity activity) {
        bind(activity);
    }

    public BizCallback(Fragment fragment) {
        bind(fragment);
    }

    protected void onStart() {
    }

    protected void onSuccess(T data) {
    }

    protected void onNetworkError() {
    }

    protected void onFailure() {
    }

    protected void onFinish() {
    }

    @Override
    public void onSuccess(Call2 call, int requestId, T data) {
        onSuccess(data);
    }

    @Override
    public void onFailure(GatewayException exception) {
        ErrorType type = exception == null ? null : exception.getErrorType();
        if (type == ErrorType.NETWORK_ERROR || type == ErrorType.NET) {
            onNetworkError();
        }
        onFailure();
    }

    @Override
    public void onFinish(Call2 call) {
        onFinish();
    }
}
