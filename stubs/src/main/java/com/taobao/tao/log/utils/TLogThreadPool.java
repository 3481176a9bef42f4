/*
 * Stand-in for the device log SDK's background thread, on which the program's log monitor works.
 */
package com.taobao.tao.log.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TLogThreadPool {

    private static final TLogThreadPool INSTANCE = new TLogThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TLogThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static TLogThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
