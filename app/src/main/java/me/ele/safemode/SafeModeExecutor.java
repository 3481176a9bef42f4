/*
 * Thread pool with exactly two worker threads, named "SafeMode #1", "SafeMode #2" and so on, and a
 * queue of up to 1024 waiting tasks.
 */
package me.ele.safemode;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SafeModeExecutor extends ThreadPoolExecutor {

  private static final int KEEP_ALIVE_SECONDS = 1;
  private static final int QUEUE_CAPACITY = 1024;
  private static final int CORE_POOL_SIZE = 2;

  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
      String name = "SafeMode #" + threadNumber.getAndIncrement();
      Thread thread = new Thread(runnable, name);
      return thread;
    }
  };

  @Override
  public void execute(Runnable command) {
    super.execute(command);
  }

  /**
   * Core and maximum sizes are equal, so the one-second keep-alive does not retire threads by
   * default. When the queue is full, CallerRunsPolicy runs the task on the submitting thread
   * instead of rejecting it.
   */
  public SafeModeExecutor() {
    super(CORE_POOL_SIZE,
        CORE_POOL_SIZE,
        KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY),
        THREAD_FACTORY,
        new CallerRunsPolicy());
  }
}
