// Stand-in for the image loader's reactive chain library (com.taobao.rxm): only the members that the program calls.
package com.taobao.rxm.schedule;

/**
 * Runs scheduled actions of a producer chain on some thread.
 */
public interface Scheduler {

    void schedule(ScheduledAction action);

    String getStatus();

    int getQueueSize();

    boolean isScheduleMainThread();
}
