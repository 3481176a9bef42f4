/*
 * Holds two lazily built singletons for launcher statistics: each lives in its own nested class,
 * so Java creates it only when that nested class is first used.
 */
package com.taobao.android.launcher.statistics;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreportadapter.MotuReportAdapteHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class LazyExecutor {

    static class Startup {
        /**
         * One worker thread, so submitted tasks run one at a time in submission order on a thread
         * named debug-launcher-statistics.
         */
        static final ExecutorService EXECUTOR =
                Executors.newSingleThreadExecutor(new ThreadFactory() {

                    private static transient IpChange $ipChange;

                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (Thread) ipChange.ipc$dispatch("", new Object[]{this, r});
                        }

                        return new Thread(r, "debug-launcher-statistics");
                    }
                });
    }

    static class Motu {
        /**
         * Created on first access to Motu, independently of the executor.
         */
        static final MotuReportAdapteHandler ADAPTER_HANDLER = new MotuReportAdapteHandler();
    }
}
