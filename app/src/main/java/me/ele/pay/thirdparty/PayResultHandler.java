package me.ele.pay.thirdparty;

import me.ele.pay.model.PayMethod;

/**
 * Decides what follows a web payment page for its pay method: told whether the page finished the
 * payment (true) or was left (false).
 */
public interface PayResultHandler {

    void onResult(boolean success, PayMethod payMethod);
}
