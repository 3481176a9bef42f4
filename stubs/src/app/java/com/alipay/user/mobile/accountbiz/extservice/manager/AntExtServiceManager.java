// Stand-in for the lookup of the wallet's services (com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager): this app runs no wallet, so no service is found and callers take their "no service" path (no user signed in, no server config); the sign-in record answers that nobody has signed in.
package com.alipay.user.mobile.accountbiz.extservice.manager;

import android.content.Context;

import com.alipay.user.mobile.accountbiz.extservice.AccountService;
import com.alipay.user.mobile.accountbiz.extservice.AuthService;
import com.alipay.user.mobile.accountbiz.extservice.ServerConfigService;

public class AntExtServiceManager {
    public static ServerConfigService getConfigService(Context context) {
        return null;
    }

    public static AccountService getAccountService(Context context) {
        return null;
    }

    public static AuthService getAuthService(Context context) {
        return () -> null;
    }
}
