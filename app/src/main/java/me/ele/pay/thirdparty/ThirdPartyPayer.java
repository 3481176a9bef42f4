package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.callback.PayCallback;

/**
 * Two entry points; only payWithCallback takes a callback for reporting the result.
 */
public interface ThirdPartyPayer {
    void payWithCallback(Activity activity, String payMethod, String payInfo, String extra, PayCallback callback);

    void pay2(Activity activity, String payMethod, String payInfo, String payParams);
}
