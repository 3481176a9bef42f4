/*
 * Base for startable components that holds the log context and thread config and chooses which
 * thread's Looper they run on. dispatchStart just forwards to start().
 */
package com.lorradex.monitor;

import android.os.Looper;

import com.lorradex.adlog.AdLogContext;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.config.ThreadConfig;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.ThreadService;

@VersionInfo(version = {0, 1, 1570, 21})
public abstract class LooperHandler implements Startable {

    public final AdLogContext host;
    public final ThreadConfig threadConfig;

    public LooperHandler(AdLogContext host, ThreadConfig threadConfig) {
        this.host = host;
        this.threadConfig = threadConfig;
    }

    @Override
    public void dispatchStart() {
        start();
    }


    // 线程模式为 1 时使用核心线程的 Looper, 否则使用默认线程的 Looper
    public Looper getLooper2() {
        Looper looper;

        // A null config, null options or any mode other than 1 falls back to the default thread.
        // Both branches fetch the ThreadService from ConfigHub under the key thread_service.
        if (threadConfig == null || threadConfig.getOptions() == null || threadConfig.getOptions().getThreadMode() != 1) {
            looper = ((ThreadService) ConfigHub.get("thread_service")).getDefaultThread().getLooper();
        }else{
            looper = ((ThreadService) ConfigHub.get("thread_service")).getCoreThread().getLooper();
        }
        return looper;
    }
}
