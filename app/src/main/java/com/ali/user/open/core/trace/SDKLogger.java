package com.ali.user.open.core.trace;

/**
 * The sign-in SDK's logger under the name its callers use: the levels of {@link TLogAdapter}.
 */
public class SDKLogger extends TLogAdapter {

    private SDKLogger() {
    }
}
