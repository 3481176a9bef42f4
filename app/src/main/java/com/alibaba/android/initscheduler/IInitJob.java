package com.alibaba.android.initscheduler;

/**
 * A piece of start-up work that runs for an action type.
 */
public interface IInitJob {
    void execute(String actionType);
}
