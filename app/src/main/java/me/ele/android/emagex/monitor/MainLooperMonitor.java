/*
 * Times each main-thread Looper message by installing a Printer as the main looper's message
 * logger and pairing its dispatch log line with the matching finish log line. Messages that take
 * 10 ms or more are kept as (target, duration) pairs. startMonitoring adds a start marker and
 * installs the printer. stopMonitoring hands the list to MonitorUtil and removes the printer. Both
 * the printer and stopMonitoring touch the shared list only while holding the lock.
 */
package me.ele.android.emagex.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Printer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.UiUtils;

/**
 * 记录主线程 Looper 中耗时不少于 10ms 的消息，停止时统一上报。
 */
public class MainLooperMonitor {
    private static transient IpChange $ipChange;
    private static final String dispatchingPrefix = ">>>>> Dispatching to ";
    private static final String finishedPrefix = "<<<<< Finished to ";
    private final List<Pair<String, Long>> timings = new ArrayList<>();
    private ReentrantLock lock = new ReentrantLock();

    static {
        ReportUtil.addClassCallTime(943664309);
    }

    public void startMonitoring() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this key, the call is forwarded to the
        // installed IpChange and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "52088")) {
            ipChange.ipc$dispatch("52088", new Object[]{this});
            return;
        }
        lock.lock();
        // Zero-duration marker that comes before all timed entries in the reported list.
        timings.add(new Pair<>("可视开始", 0L));
        lock.unlock();
        UiUtils.mainHandler.getLooper().setMessageLogging(new Printer() {
            long dispatchTime;
            String target;

            @Override
            public void println(String x) {
                if (x.startsWith(dispatchingPrefix)) {
                    // The start time is kept in a field and read when the matching finish line
                    // arrives; target keeps the log text after the prefix.
                    dispatchTime = SystemClock.uptimeMillis();

                    target = x.replace(dispatchingPrefix, "");
                } else if (x.startsWith(finishedPrefix)) {
                    // For example, a dispatch at 1000 ms and a finish at 1012 ms gives 12, which
                    // is stored; a result of 9 would be dropped.
                    long federation = SystemClock.uptimeMillis() - dispatchTime;
                    if (federation >= 10) {
                        lock.lock();
                        Pair<String, Long> pair = new Pair<>(target, federation);
                        timings.add(pair);
                        lock.unlock();
                    }
                }
            }
        });
    }

    public void stopMonitoring(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52106")) {
            ipChange.ipc$dispatch("52106", new Object[]{this, url});
            return;
        }
        lock.lock();
        Looper looper = UiUtils.mainHandler.getLooper();
        // Reporting happens under the lock, so the printer cannot add entries while the list is
        // being committed; after that, clearing the logger stops further timing.
        MonitorUtil.commitAllLooperUITask(url, timings);
        looper.setMessageLogging(null);
        lock.unlock();
    }
}
