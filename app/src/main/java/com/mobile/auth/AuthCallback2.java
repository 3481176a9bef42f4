package com.mobile.auth;

/**
 * Receives the result of an auth request as JSON text with resultCode, resultMsg and resultData.
 */
public interface AuthCallback2 {

    void onResult(String result);
}
