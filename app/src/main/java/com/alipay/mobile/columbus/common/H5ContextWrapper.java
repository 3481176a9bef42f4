package com.alipay.mobile.columbus.common;

/**
 * The host's H5 bridge context of a questionnaire page; results go back to the page through it.
 */
public interface H5ContextWrapper {

    /**
     * Sends {key: value} to the page's bridge callback and keeps the callback for later results.
     */
    void sendBridgeResultWithCallbackKept(String key, String value);
}
