// Stand-in for the mini-app kernel's services (com.alibaba.ariver.kernel.common.service): the kernel is not had here; the host app sets them in RVProxy.
package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kernel's own executors: UI posts to the main thread, SYNC runs at once on the caller's
 * thread, SERIAL and WORKER each keep one thread, IO and NETWORK share a growing pool, and the
 * others share a pool of four threads.
 */
public class DefaultExecutorService implements RVExecutorService {
    private final Map<ExecutorType, Executor> executors = new EnumMap<>(ExecutorType.class);

    public DefaultExecutorService() {
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorService io = Executors.newCachedThreadPool();
        ExecutorService normal = Executors.newFixedThreadPool(4);
        executors.put(ExecutorType.UI, main::post);
        executors.put(ExecutorType.SYNC, Runnable::run);
        executors.put(ExecutorType.SERIAL, Executors.newSingleThreadExecutor());
        executors.put(ExecutorType.WORKER, Executors.newSingleThreadExecutor());
        executors.put(ExecutorType.IO, io);
        executors.put(ExecutorType.NETWORK, io);
        for (ExecutorType type : ExecutorType.values()) executors.putIfAbsent(type, normal);
    }

    @Override
    public Executor getExecutor(ExecutorType type) {
        return executors.get(type == null ? ExecutorType.NORMAL : type);
    }
}
