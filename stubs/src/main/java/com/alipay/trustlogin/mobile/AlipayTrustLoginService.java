/*
 * Stand-in for the sign-in SDK's wallet trust login (com.alipay.trustlogin.mobile.AlipayTrustLoginService):
 * no wallet app signs the user in here, so every login ends in a failure.
 */
package com.alipay.trustlogin.mobile;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

public class AlipayTrustLoginService {
    public void startLogin(IInsideServiceCallback<String> callback, Bundle params) {
        if (callback != null) {
            callback.onException(new IllegalStateException("no wallet app to sign in with"));
        }
    }
}
