package com.taobao.appbundle.scheduler.internal;

/**
 * Holds Disposables: remove also disposes the one removed, delete does not.
 */
public interface DisposableContainer {

    boolean add(Disposable d);

    boolean remove(Disposable d);

    boolean delete(Disposable d);
}
