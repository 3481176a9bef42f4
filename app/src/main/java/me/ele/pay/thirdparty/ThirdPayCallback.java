package me.ele.pay.thirdparty;

import me.ele.pay.model.PayMethod;

/**
 * Receives the outcome of a third-party payment and the PayMethod it used.
 */
public interface ThirdPayCallback {
    void onResult(boolean isSuccess, PayMethod payMethod);
}
