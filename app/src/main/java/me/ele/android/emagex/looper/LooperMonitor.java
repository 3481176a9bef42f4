/*
 * Times main-thread messages between start and stop. It wraps the Looper's logging printer, which
 * the Looper calls with a dispatch line before each message and a finish line after it. Durations
 * collect in a list guarded by a lock. start adds a marker entry and installs the wrapper. stop
 * commits the list under a key and restores the previous printer, so start must come first.
 */
package me.ele.android.emagex.looper;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.BlockTaskWatcher;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

// 替换主线程 Looper 的消息日志 Printer，记录耗时不少于 10ms 的消息
public class LooperMonitor {
  private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
  private static final String FINISH_PREFIX = "<<<<< Finished to ";
  /**
   * Holds pairs of message description and milliseconds. The list is never cleared here, so a
   * second start/stop cycle commits the earlier entries again.
   */
  private final List<Pair<String, Long>> timings = new ArrayList<>();
  private ReentrantLock lock = new ReentrantLock();
  private Printer originalPrinter;

  public void start() {
    lock.lock();
    // A marker with zero duration, not a message timing.
    timings.add(new Pair<>("可视开始", 0L));
    lock.unlock();
    Looper looper = ViewLayoutUtils.mainHandler.getLooper();
    // The existing printer is kept so it still receives every line and can be put back in stop.
    originalPrinter = BlockTaskWatcher.getLoggingPrinter(looper);
    looper.setMessageLogging(new MessagePrinter(originalPrinter));
  }

  public void stop(String key) {
    lock.lock();
    Looper looper = ViewLayoutUtils.mainHandler.getLooper();
    MonitorUtil.commitAllLooperUITask(key, timings);
    looper.setMessageLogging(originalPrinter);
    lock.unlock();
  }

  public class MessagePrinter implements Printer {

    /**
     * Both fields are set by a dispatch line and read by the matching finish line on the same
     * Looper.
     */
    long dispatchStartTime;
    String currentAction;
    private Printer delegate;

    MessagePrinter(Printer delegate) {
      this.delegate = delegate;
    }

    @Override
    public void println(String x) {
      if (delegate != null) {
        delegate.println(x);
      }
      if (x.startsWith(DISPATCH_PREFIX)) {
        dispatchStartTime = SystemClock.uptimeMillis();
        currentAction = x.replace(DISPATCH_PREFIX, "");
      } else if (x.startsWith(FINISH_PREFIX)) {
        // For example, dispatch at uptime 1000 and finish at 1012 records 12. A finish at 1009
        // gives 9, which is dropped.
        long duration = SystemClock.uptimeMillis() - dispatchStartTime;
        if (duration >= 10) {
          lock.lock();
          Pair<String, Long> timing = new Pair<>(currentAction, duration);
          timings.add(timing);
          lock.unlock();
        }
      }
    }
  }
}
