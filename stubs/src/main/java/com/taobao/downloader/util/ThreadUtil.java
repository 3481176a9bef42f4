/*
 * Stand-in for the downloader SDK's thread helper: the executor that Configuration holds, else a
 * pool of its own.
 */
package com.taobao.downloader.util;

import com.taobao.downloader.Configuration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "downloader");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task, boolean block) {
        if (Configuration.threadExecutor != null) {
            Configuration.threadExecutor.execute(task, block);
        } else if (block) {
            task.run();
        } else {
            POOL.execute(task);
        }
    }

    public static void execute(Runnable task) {
        execute(task, false);
    }
}
