/*
 * Declares five void hooks with no arguments, in sync and async variants plus a readiness check.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SecurityBridge {
    void initSecurityManagerSync();
    void initSecurityManagerAsync();
    void initSecurityComponent();
    void initSecurityComponentAsync();
    void ensureSecurityReady();
}
