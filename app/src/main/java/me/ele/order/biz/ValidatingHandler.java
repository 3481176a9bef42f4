package me.ele.order.biz;

import me.ele.android.network.Call2;
import me.ele.base.network.CallbackAdapter;

/**
 * Callback of the order queries: the loaded result goes to onResult, failures to onFailure, and
 * onFinish follows either.
 */
public abstract class ValidatingHandler<T> extends CallbackAdapter<T> {

    public abstract void onResult(T result);

    @Override
    public void onSuccess(Call2 call2, int code, T result) {
        onResult(result);
    }
}
