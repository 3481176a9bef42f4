/*
 * Stand-in for the payment SDK's account auth callback (com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback):
 * the host's answer, all null when it has none.
 */
package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

public interface IAccountOAuthCallback {
    void onAuthResult(String openId, String bindOpenId, String accessToken, Bundle extra);
}
