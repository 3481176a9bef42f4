/*
 * Gateway callback base that shows any non-empty failure message as a 1500 ms toast and offers two
 * hooks: initialize at construction and afterFinish when the request finishes.
 */
package me.ele.echeckout.placeorder.biz.utils;

import android.text.TextUtils;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;

public abstract class GatewayCallback<T> extends BizCallback<T> {

    /**
     * Because this runs in the superclass constructor, an initialize override sees subclass fields
     * before their initializers have run.
     */
    public GatewayCallback() {
        initialize();
    }

    @Override
    public void onFailure(BusinessException e) {
        final String msg = e.getMessage();
        // A null or empty message shows no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            NaiveToast.makeText(BaseApplication.get(), msg, 1500).enqueue();
        }
    }

    @Override
    public void onFinish(Call2 response) {
        afterFinish();
    }

    // Hook for subclasses, called from the constructor
    protected void initialize() {

    }

    // Hook for subclasses, called when the request finishes
    protected void afterFinish() {

    }
}
