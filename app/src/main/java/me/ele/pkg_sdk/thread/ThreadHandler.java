package me.ele.pkg_sdk.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * interface of thread handler in ThreadDispatcher.
 */
public interface ThreadHandler {

    /**
     * A handler from PkgSdkManager's config takes precedence over both built-in pools.
     */
    Future<?> submit(Runnable r);

    <T> Future<T> submit(Callable<T> c);

}
