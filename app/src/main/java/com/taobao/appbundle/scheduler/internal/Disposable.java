package com.taobao.appbundle.scheduler.internal;

/**
 * Something that can be disposed of, such as a scheduled task.
 */
public interface Disposable {

    void dispose();

    boolean isDisposed();
}
