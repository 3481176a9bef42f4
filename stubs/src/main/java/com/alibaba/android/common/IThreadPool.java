// Stand-in for the maker's common service library (com.alibaba.android.common): its thread pool service.
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Callable<T> task, int priority);
}
