/*
 * Declares four no-argument callbacks with no return value; implementers supply the behavior and
 * callers choose when to invoke them.
 */
package me.ele.base.ui;

public interface PullRefreshListener {

    void onPull();

    void onRefreshing();

    void onRefreshFinished();

    void onReset();
}
