/*
 * Stand-in for the sign-in SDK's trust-token maker (com.alipay.loginext.mobile.AlipayTrustTokenCreatService):
 * no wallet account is signed in here, so no token is made and the answer is a failure.
 */
package com.alipay.loginext.mobile;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

public class AlipayTrustTokenCreatService {
    public void creatTrustToken(IInsideServiceCallback<Bundle> callback, Bundle params) {
        if (callback == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("resultCode", "RESULT_FAILED");
        callback.onComplted(result);
    }
}
