/*
 * A unit of work for TaskQueue; run may throw any Throwable.
 */
package me.ele.warlock.walle.biz.task;

public interface Task {
    void run() throws Throwable;
}
