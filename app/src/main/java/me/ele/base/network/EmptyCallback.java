/*
 * BizCallback subclass whose success, failure and finish hooks all do nothing, for calls whose
 * outcome the caller ignores.
 */
package me.ele.base.network;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;

public class EmptyCallback<T> extends BizCallback<T> {

    @Override
    public void onSuccess(Call2 call, int code, T data) {
    }

    @Override
    public void onFailure(GatewayException e) {
    }

    @Override
    public void onFinish(Call2 call) {
    }
}
