/*
 * Stand-in for the payment SDK's holder of the host's account auth service
 * (com.alipay.android.phone.inside.api.accountopenauth.AccountOAuthServiceManager).
 */
package com.alipay.android.phone.inside.api.accountopenauth;

public final class AccountOAuthServiceManager {
    private static final AccountOAuthServiceManager INSTANCE = new AccountOAuthServiceManager();
    private volatile IAccountOAuthService oAuthService;

    private AccountOAuthServiceManager() {
    }

    public static AccountOAuthServiceManager getInstance() {
        return INSTANCE;
    }

    /** Null until the host sets one. */
    public IAccountOAuthService getOAuthService() {
        return oAuthService;
    }

    public void setOAuthService(IAccountOAuthService oAuthService) {
        this.oAuthService = oAuthService;
    }
}
