/*
 * A process-wide singleton, created on the first getInstance call through the holder class, that
 * runs tasks one at a time in submission order on a single thread and ignores null tasks.
 */
package me.ele.search.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor2 {


    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundExecutor2() {
    }

    public static BackgroundExecutor2 getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static BackgroundExecutor2 instance = new BackgroundExecutor2();
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }
}
