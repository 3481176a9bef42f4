/*
 * Stand-in for the maker's network client SDK's MtopSDKThreadPoolExecutorFactory: the client's worker threads.
 */
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class MtopSDKThreadPoolExecutorFactory {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtop-sdk");
        t.setDaemon(true);
        return t;
    });

    private MtopSDKThreadPoolExecutorFactory() {
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
