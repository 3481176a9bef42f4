/*
 * Declares five void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ApmBridge {
    void initApm();
    void initActivityProxy();
    void initLaunchBizData();
    void postInitTask();
    void initSecondPart();
}
