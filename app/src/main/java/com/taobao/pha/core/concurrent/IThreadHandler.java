package com.taobao.pha.core.concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs the PHA core's background work; the host may supply its own through
 * PHAAdapter.Builder.setThreadHandler.
 */
public interface IThreadHandler {

    Future<?> post(@NonNull Runnable runnable);

    <T> Future<T> post(@NonNull Callable<T> callable);
}
