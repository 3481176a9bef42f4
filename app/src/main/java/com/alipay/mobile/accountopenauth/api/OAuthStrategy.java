package com.alipay.mobile.accountopenauth.api;

import android.os.Bundle;

/**
 * One way of authorizing through the wallet app; StrategyContext runs the one it is given.
 */
public interface OAuthStrategy {

    /**
     * Runs the authorization and returns its result, with at least "resultCode".
     */
    Bundle doOAuth(String url, String bizNo, Bundle extras);
}
