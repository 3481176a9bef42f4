package com.taobao.monitor.terminator;

/**
 * One launch step: execute() does its work once, on the caller's thread.
 */
public interface Executor {
    void execute();
}
