package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.callback.PayCallback;

/**
 * Starts a third-party payment; only payWithCallback reports the result to a callback.
 */
public interface PayApi {

    void pay(Activity activity, String payType, String prepayId, String orderId);

    void payWithCallback(Activity activity, String payType, String prepayId, String orderId, PayCallback payCallback);
}
