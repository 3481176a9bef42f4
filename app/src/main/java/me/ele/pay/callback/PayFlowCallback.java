package me.ele.pay.callback;

import me.ele.pay.model.PayInfo;

public interface PayFlowCallback {
    /***
     * Callback for the start of a payment
     */
    void onPayStarted(PayInfo payInfo);

    /**
     * Callback for canceling a payment
     * 支付取消相关回调
     */
    void onCancel();

    /***
     * Callback for error
     * 支付出错相关回调
     * @param code
     * @param msg
     */
    void onError(String code, String msg);


}
