/*
 * Samples this process's memory on its own background thread and passes each sample, as a JSON
 * object, to IDEPanelUtils.sendPerfInfo. start() creates a HandlerThread and posts this Runnable
 * to it. Each run() then takes one sample and schedules itself again: six times at 500 ms, then
 * every 1000 ms, for as long as isRunning is true. stop() clears the flag, resets the count,
 * removes pending callbacks and quits the thread, so a later start() begins again with the
 * short-interval phase. The single instance looks up the ActivityManager once, when it is built.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class IDEPerfMemoryMonitor implements Runnable {

    private static transient IpChange $ipChange;

    private static final String TAG = IDEPerfMemoryMonitor.class.getSimpleName();

    private static final long SAMPLING_INTERVAL = 1000; // ms

    private static final long SAMPLING_INTERVAL_SHORT = 500; // 500 ms

    /**
     * Number of reschedules that use the short interval before run() switches to
     * SAMPLING_INTERVAL. With 6, samples fall at about 0, 500, 1000, 1500, 2000, 2500 and 3000 ms,
     * then at 4000 ms and every second after that.
     */
    private static final int MAX_SHORT_INTERVAL_COUNT = 6;

    /**
     * Volatile because start() and stop() assign and clear it under the monitor, while run() reads
     * it without a lock on the handler thread.
     */
    private volatile Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Blocks a second start() while running, and lets a run() that begins after stop() return
     * without sampling or rescheduling.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Counts the short-interval reschedules. stop() resets it, so each start() gets a fresh short
     * phase.
     */
    private AtomicInteger reportCount = new AtomicInteger(0);

    /**
     * Stays null if there was no application context at construction or the lookup threw.
     * getMemoryUsage() then does nothing.
     */
    private volatile ActivityManager mActivityManager;

    /**
     * Holder idiom: class initialization creates INSTANCE once, on the first getInstance() call,
     * and the JVM makes that one-time creation thread-safe.
     */
    private static class SingletonHolder {
        private static final IDEPerfMemoryMonitor INSTANCE = new IDEPerfMemoryMonitor();
    }

    private IDEPerfMemoryMonitor() {
        Context context = getContext();
        if (context != null) {
            try {
                // A failure here is only logged, so the singleton is still built, but with a null
                // ActivityManager.
                mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static IDEPerfMemoryMonitor getInstance() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method's key, the call goes through
        // ipc$dispatch and the local body is skipped. The same pattern opens every method below.
        if (AndroidInstantRuntime.support(ipChange, "174303")) {
            return (IDEPerfMemoryMonitor) ipChange.ipc$dispatch("174303", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public synchronized void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174343")) {
            ipChange.ipc$dispatch("174343", new Object[]{this});
        } else if (!TROrangeController.closeMemoryMonitor() && !isRunning.get()) {
            mHandlerThread = new HandlerThread("IDEPerfMemoryMonitor");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            // The flag is set before the first post, so the first run() sees it as true and
            // samples immediately.
            isRunning.set(true);
            mHandler.post(this);
        }
    }

    public synchronized void stop() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "174353")) {
            if (isRunning.get()) {
                // The flag is cleared first, so a run() that starts from here on exits without
                // sampling.
                isRunning.set(false);
                reportCount.set(0);
                try {
                    if (mHandler != null) {
                        // Removing callbacks drops the queued next sample. Quitting the thread
                        // then ends its looper, so the next start() needs a new thread.
                        mHandler.removeCallbacks(this);
                        mHandler = null;
                    }
                    if (mHandlerThread != null) {
                        mHandlerThread.quit();
                        mHandlerThread = null;
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        } else {
            ipChange.ipc$dispatch("174353", new Object[]{this});
        }
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174337")) {
            ipChange.ipc$dispatch("174337", new Object[]{this});
        } else if (isRunning.get()) {
            getMemoryUsage();
            // mHandler is checked again because stop() may clear it from another thread while
            // getMemoryUsage() is running. In that case no further sample is scheduled.
            if (mHandler != null) {
                // reportCount goes from 0 to 6 across the first six runs, and each of those
                // reschedules after 500 ms. From the seventh run on the count stays at 6 and the
                // delay is 1000 ms.
                if (reportCount.get() < MAX_SHORT_INTERVAL_COUNT) {
                    reportCount.incrementAndGet();
                    mHandler.postDelayed(this, SAMPLING_INTERVAL_SHORT);
                } else {
                    mHandler.postDelayed(this, SAMPLING_INTERVAL);
                }
            }
        }
    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174296")) {
            return (Context) ipChange.ipc$dispatch("174296", new Object[]{this});
        }
        // Returns null when RVProxy has no RVEnvironmentService, and the constructor then skips
        // the ActivityManager lookup.
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if (service == null) {
            return null;
        }
        return service.getApplicationContext();
    }

    private void getMemoryUsage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174310")) {
            ipChange.ipc$dispatch("174310", new Object[]{this});
        } else if (mActivityManager != null) {
            try {
                Debug.MemoryInfo memoryInfo = null;
                // Above API 28 the in-process Debug.getMemoryInfo is used. On older levels
                // ActivityManager is queried for this process's own pid, and a null or empty
                // result leaves memoryInfo null, so no sample is sent.
                if (Build.VERSION.SDK_INT > 28) {
                    memoryInfo = new Debug.MemoryInfo();
                    Debug.getMemoryInfo(memoryInfo);
                } else {
                    Debug.MemoryInfo[] processMemoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
                    if (processMemoryInfo != null && processMemoryInfo.length > 0) {
                        memoryInfo = processMemoryInfo[0];
                    }
                }
                if (memoryInfo != null) {
                    JSONObject data = new JSONObject();
                    data.put("timeStamp", System.currentTimeMillis());
                    // Debug.MemoryInfo reports PSS in kilobytes, so dividing by 1024 gives
                    // megabytes; for example, a total PSS of 153600 KB becomes 150.0.
                    float memory = ((float) memoryInfo.getTotalPss()) / 1024.0f;
                    data.put("memory", memory);
                    float totalDalvik = ((float) memoryInfo.dalvikPss) / 1024.0f;
                    data.put("dalvikPss", totalDalvik);
                    float totalNative = ((float) memoryInfo.nativePss) / 1024.0f;
                    data.put("nativePss", totalNative);
                    // getMemoryStat is available from API 23. The graphics figure is a kilobyte
                    // count held as a string, parsed as an integer and converted to MB. A
                    // non-numeric value throws, is caught below, and no sample is sent for that
                    // tick.
                    if (Build.VERSION.SDK_INT >= 23) {
                        String sGraphics = memoryInfo.getMemoryStat("summary.graphics");
                        if (!TextUtils.isEmpty(sGraphics)) {
                            data.put("graphics", Float.valueOf(Integer.valueOf(sGraphics).intValue() / 1024.0f));
                        }
                    }
                    IDEPanelUtils.sendPerfInfo(data);
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }
}
