/*
 * Declares a single argument-free void onRequest callback; no result can flow back through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BFBizRequestBridge {

    void onRequest();
}
