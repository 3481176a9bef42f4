/*
 * Stand-in for the payment SDK's host account auth contract (com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthService):
 * what the host supplies so the SDK can get its account's auth, or open a web page.
 */
package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

public interface IAccountOAuthService {
    void getMCAuthLoginInfo(String needReAuth, String needRefreshToken, String extraParam, String extraValue,
            IAccountOAuthCallback callback);

    void openH5Page(Bundle bundle);
}
