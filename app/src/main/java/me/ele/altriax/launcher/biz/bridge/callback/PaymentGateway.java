/*
 * Declares three void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PaymentGateway {
    void loadSoLoader();
    void initSoLoader();
    void initHotfix();
}
