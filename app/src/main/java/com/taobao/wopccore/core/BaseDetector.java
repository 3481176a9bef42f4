package com.taobao.wopccore.core;

/**
 * Reads from a call the license it needs, and adjusts the call once the check passed.
 */
public interface BaseDetector<T extends BaseAuthContext> {
    String getLicense(T context);

    void onAfterAuth(T context);
}
