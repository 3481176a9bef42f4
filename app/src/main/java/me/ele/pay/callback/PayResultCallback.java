package me.ele.pay.callback;

import me.ele.pay.model.PayMethod;

/**
 * The business side's view of the pay desk's result. onConfirm (from DialogCallback) is called when
 * the user closes the pay desk from one of its message dialogs (order timed out, account locked).
 */
public interface PayResultCallback extends DialogCallback {
    void onPaySucceed(PayMethod payMethod);

    void onPayFailed(String errorCode, String errorMessage);
}
