package com.mobile.auth.gatewayauth.utils;

/**
 * Error code settings of the gateway auth SDK.
 */
public class ErrorCodeUtils {

    /**
     * True when results carry the new six-digit error codes; false keeps the old negative codes.
     */
    public static volatile boolean useNewErrorCode;
}
