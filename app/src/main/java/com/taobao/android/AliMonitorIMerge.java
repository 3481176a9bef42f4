package com.taobao.android;

/**
 * A value that adds another value of its kind into itself.
 */
public interface AliMonitorIMerge<T> {
    void merge(T object);
}
