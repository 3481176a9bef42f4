package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/**
 * Error log of the gateway auth SDK.
 */
public class ErrorLogger {

    private static final String TAG = "GatewayAuth";

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
