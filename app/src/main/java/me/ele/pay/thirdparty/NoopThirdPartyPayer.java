package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.callback.PayCallback;

/**
 * Both calls return without doing anything, and the callback is never invoked.
 */
public class NoopThirdPartyPayer implements ThirdPartyPayer {
    @Override
    public void pay2(Activity activity, String payMethod, String payInfo, String payParams) {
    }

    @Override
    public void payWithCallback(Activity activity, String payMethod, String payInfo, String extra, PayCallback callback) {
    }
}
