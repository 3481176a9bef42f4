/*
 * Stand-in for the sign-in SDK's shared sign-in lookup (com.alipay.user.mobile.login.sso.impl.SsoServiceImpl):
 * no wallet app shares a sign-in here, so there is never a shared record.
 */
package com.alipay.user.mobile.login.sso.impl;

import android.content.Context;

import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;

public class SsoServiceImpl {
    private static SsoServiceImpl instance;

    private SsoServiceImpl() {
    }

    public static synchronized SsoServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new SsoServiceImpl();
        }
        return instance;
    }

    public SsoLoginInfo fetchSsoLoginInfo() {
        return null;
    }
}
