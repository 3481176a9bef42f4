package com.taobao.monitor.terminator.ui;

/**
 * What an analysis found once the walk is over.
 */
public interface UiResult<T> {
    T result();
}
