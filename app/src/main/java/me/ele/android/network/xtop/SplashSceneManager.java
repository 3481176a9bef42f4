package me.ele.android.network.xtop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs asynchronous xtop work off the caller's thread, one shared background pool for all clients.
 */
public class SplashSceneManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
