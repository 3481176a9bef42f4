/*
 * Completes every payment at once as successful without contacting any provider: the callback
 * overload notifies success with code "1" and empty extras, and the dispatcher overload reports
 * success with a null PayMethod. tradeNo is stored on the shared singleton but is not read by
 * either pay method.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.PayDispatcher;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbacks;
import me.ele.pay.model.PayMethod;

public class NoopPayApi implements PayApi {
    private NoopPayApi() {
    }

    public static NoopPayApi getInstance() {
        return INSTANCE;
    }

    private static final NoopPayApi INSTANCE = new NoopPayApi();

    private String tradeNo;

    @Override
    public void pay(Activity activity, String payMethodName, String payUrl, String params, PayCallback payCallback) {
        PayCallbacks.notifySuccess(payCallback, "1", "", "");
    }

    @Override
    public void pay(Activity activity, String payMethodName, String payUrl, String params) {
        PayDispatcher.onPaySucceed((PayMethod) null);
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
