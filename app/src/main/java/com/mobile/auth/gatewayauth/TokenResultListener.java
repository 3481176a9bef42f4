package com.mobile.auth.gatewayauth;

/**
 * Told the outcome of a token request of the gateway auth SDK, as JSON text.
 */
public interface TokenResultListener {

    void onTokenFailed(String ret);
}
