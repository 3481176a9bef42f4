package com.alipay.mobile.rapidsurvey.behavior;

/**
 * A source of user behaviour events for the BehaviorEngine; the engine starts it when tasks need
 * its events and stops it when none do.
 */
public interface IBehaviorMonitor {

    void start();

    void stop();
}
