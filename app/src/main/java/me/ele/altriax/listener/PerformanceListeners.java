/*
 * Interface fields are implicitly static and final, so each listener is one shared instance.
 */
package me.ele.altriax.listener;

public interface PerformanceListeners {
    TimeDataListener timeListener = new TimeDataListener();
    StatusDataListener statusListener = new StatusDataListener();
    AsyncTimeDataListener asyncTimeListener = new AsyncTimeDataListener();
}
