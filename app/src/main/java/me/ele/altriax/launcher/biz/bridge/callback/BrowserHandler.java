/*
 * Declares four void hooks with no arguments, split into sync and async variants.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BrowserHandler {
    void initSecurityManagerSync();
    void initSecurityManagerAsync();
    void initSecurityComponentV2();
    void initSecurityComponentAsync();
}
