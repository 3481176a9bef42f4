// Stand-in for the maker's common service library (com.alibaba.android.common): hands out service
// proxies by name. A new proxy starts with a logger ("common_logger", to android.util.Log) and a
// thread pool ("common_thread_pool"); the host sets its context and may replace either service.
package com.alibaba.android.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ServiceProxyFactory {
    private static final Map<String, ServiceProxy> PROXIES = new HashMap<>();

    public static synchronized ServiceProxy getProxy(String name) {
        ServiceProxy proxy = PROXIES.get(name);
        if (proxy == null) {
            proxy = new ServiceProxy();
            proxy.addService("common_logger", new ILogger() {
                @Override
                public void logd(String tag, String msg) {
                    Log.d(tag, msg);
                }
            });
            final ExecutorService executor = Executors.newCachedThreadPool();
            proxy.addService("common_thread_pool", new IThreadPool() {
                @Override
                public Future<?> submit(Runnable task, int priority) {
                    return executor.submit(task);
                }

                @Override
                public <T> Future<T> submit(Callable<T> task, int priority) {
                    return executor.submit(task);
                }
            });
            PROXIES.put(name, proxy);
        }
        return proxy;
    }
}
