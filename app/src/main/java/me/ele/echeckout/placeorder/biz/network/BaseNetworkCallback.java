/*
 * Base gateway callback that shows any non-empty server error message as a toast and offers two
 * hooks. initRequest runs at construction and onRequestFinished runs when the call finishes.
 */
package me.ele.echeckout.placeorder.biz.network;

import android.text.TextUtils;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;

public abstract class BaseNetworkCallback<T> extends GatewayCallback<T> {
    public BaseNetworkCallback() {
        // Runs from the base constructor, before a subclass's own field initializers, so overrides
        // must not rely on their fields.
        initRequest();
    }

    @Override
    public void onFailure(BusinessException exception) {
        String errorMsg = exception.getMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            NaiveToast
                    .makeText(BaseApplication.get(),errorMsg,1500)
                    .show();
        }
    }

    @Override
    public void onFinish(Call2 call2) {
        onRequestFinished();
    }

    protected void initRequest(){

    }

    /**
     * 请求结束后调用
     */
    protected void onRequestFinished(){

    }
}
