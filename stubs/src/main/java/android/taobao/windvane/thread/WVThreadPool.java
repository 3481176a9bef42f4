// Stand-in for the web container's thread pool (android.taobao.windvane.thread): the container SDK is not had here.
package android.taobao.windvane.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the container's background work. */
public class WVThreadPool {
    private static final WVThreadPool INSTANCE = new WVThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static WVThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        if (task != null) executor.execute(task);
    }
}
