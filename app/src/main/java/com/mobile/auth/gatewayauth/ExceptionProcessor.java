package com.mobile.auth.gatewayauth;

/**
 * Entry point for exceptions caught inside the gateway auth SDK; they are reported through
 * ExceptionReporter.
 */
public class ExceptionProcessor {

    public static void processException(Throwable t) {
        ExceptionReporter.report(t);
    }
}
