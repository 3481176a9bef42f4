package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.PayManager;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbackNotifier;
import me.ele.pay.model.PayMethod;

/**
 * Singleton payer that reports every payment as succeeded at once. The activity and payment
 * arguments are ignored.
 */
public class DefaultThirdPartyPayer implements ThirdPartyPayer {

    private DefaultThirdPartyPayer() {

    }

    private static final DefaultThirdPartyPayer INSTANCE = new DefaultThirdPartyPayer();

    public static DefaultThirdPartyPayer getInstance() {
        return INSTANCE;
    }

    private String payParam;

    @Override
    public void payWithCallback(Activity activity, String payMethod, String payInfo, String extra, PayCallback callback) {
        // Always success code "1" with empty strings, whatever the inputs.
        PayCallbackNotifier.notifySuccess(callback, "1", "", "");
    }

    @Override
    public void pay2(Activity activity, String payMethod, String payInfo, String payParams) {
        // The success is reported with a null PayMethod.
        PayManager.succeedPayment((PayMethod) null);
    }

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }
}
