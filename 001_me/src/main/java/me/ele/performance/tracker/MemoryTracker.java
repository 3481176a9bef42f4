/*
 * Samples this process's memory use (PSS) on the trace handler thread. It records the highest
 * native, Dalvik and total values, plus separate peaks for while the configured home activity is
 * resumed, and it measures how much total PSS each activity added. init reads the config and
 * registers the lifecycle and trim-memory callbacks. The repeating sample task is created and
 * first posted by the first getAndRemoveUploadInfo call. After that, foreground and background
 * events repost or cancel it, and each run saves the model at most once per writeFileInterval.
 */
package me.ele.performance.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.base.j.b_2;
import me.ele.performance.config.TraceConfig;
import me.ele.performance.core.AppActiveDelegate;
import me.ele.performance.data.MemoryModel;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.performance.util.TraceHandlerThread;

public class MemoryTracker extends Tracer {

    private static final String TAG = "MemoryTracker";
    private static final boolean DEBUG = true;
    /**
     * Delay between samples, 5000 ms by default; init replaces it with the configured value only
     * when collection is enabled.
     */
    private int memoryCollectInterval = (int) TimeUnit.SECONDS.toMillis(5);
    private MemoryModel memoryModel;
    /**
     * Static map from activity hash code to the total PSS in kB when that activity was created. It
     * is filled on the handler thread and each entry is taken out once by computeMemory.
     */
    private static Map<Integer, Integer> activityMemoryMap = new HashMap<>();
    private boolean isMemoryHit = true;
    /**
     * Minimum gap between two saveInfo calls, 15000 ms.
     */
    private int writeFileInterval = (int) TimeUnit.SECONDS.toMillis(15);
    private boolean isEnableMemoryCollect = true;

    private String homeActivityClassName;

    private MemoryTracker() {

    }

    public void init(Application application, TraceConfig config) {
        // Both the memory switch and the general switch must be on; either one off disables
        // sampling and per-activity measuring.
        if (config.isMemoryHit() && config.isHit()) {
            isMemoryHit = true;
        } else {
            isMemoryHit = false;
        }

        isEnableMemoryCollect = config.isEnableMemoryCollect();

        // Registered even when disabled, so the lifecycle callbacks still arrive; each of them
        // checks enable() itself.
        AppActiveDelegate.INSTANCE.registerApplicationLifecycle(this);
        if (isMemoryHit && isEnableMemoryCollect) {
            memoryCollectInterval = config.getMemoryCollectInterval();
            homeActivityClassName = config.getHomeActivityName();
            memoryModel = MemoryModel.getInstance(application, config);

            if (Build.VERSION.SDK_INT >= 14)
                application.registerComponentCallbacks(new ComponentCallbacks2() {
                    @Override
                    public void onTrimMemory(int level) {
                        // Levels from TRIM_MEMORY_COMPLETE upward count as high and levels from
                        // MODERATE up to below COMPLETE count as mid. Lower levels such as
                        // TRIM_MEMORY_BACKGROUND are not counted.
                        if (level >= TRIM_MEMORY_COMPLETE) {
                            memoryModel.addOnHighTrimMemory();
                        } else if (level >= TRIM_MEMORY_MODERATE) {
                            memoryModel.addOnMidTrimMemory();
                        }
                    }

                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                    }

                    @Override
                    public void onLowMemory() {
                    }
                });
        }

    }


    private DumpMemoryHandleTask dumpMemoryTask;

    @Override
    public void onApplicationBroughtToForeground(Activity lastResumedActivity, long toForegroundTimeStamp) {
        super.onApplicationBroughtToForeground(lastResumedActivity, toForegroundTimeStamp);
        // dumpMemoryTask stays null until getAndRemoveUploadInfo runs. Removing before posting
        // keeps just one pending run, so repeated foreground events do not stack chains of
        // samples.
        if (enable() && dumpMemoryTask != null) {
            TraceHandlerThread.getDefaultHandler().removeCallbacks(dumpMemoryTask);
            TraceHandlerThread.getDefaultHandler().postDelayed(dumpMemoryTask, memoryCollectInterval);
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity lastResumedActivity) {
        super.onApplicationBroughtToBackground(lastResumedActivity);
        if (enable() && dumpMemoryTask != null) {
            TraceHandlerThread.getDefaultHandler().removeCallbacks(dumpMemoryTask);
        }
    }

    private boolean enable() {
        return isMemoryHit && isEnableMemoryCollect;
    }

    @Override
    protected void onStop() {
        if (enable()) {
            TraceHandlerThread.getDefaultHandler().removeCallbacks(dumpMemoryTask);
        }
    }

    @Override
    protected void onStart() {

    }


    /**
     * Each run reposts itself after sampling, so sampling repeats every memoryCollectInterval
     * until a background or stop callback removes it.
     */
    public class DumpMemoryHandleTask implements Runnable {
        DumpMemoryHandleTask() {
        }

        @Override
        public void run() {
            doSample();
            TraceHandlerThread.getDefaultHandler().postDelayed(dumpMemoryTask, memoryCollectInterval);
        }
    }

    public static MemoryTracker getInstance() {
        return SingletonHolder.instance;
    }


    private long lastWriteTime;

    /**
     * Keeps running maxima. If stored max total PSS is 90000 kB and a sample reads 95000 kB, the
     * max becomes 95000; a later 92000 leaves it unchanged.
     */
    private void doSample() {
        if (isMemoryHit) {
            Debug.MemoryInfo memoryInfo = getRealTimeStatus();
            if (memoryInfo != null) {
                if (memoryInfo.nativePss > memoryModel.getMaxNativePss()) {
                    memoryModel.setMaxNativePss(memoryInfo.nativePss);
                }

                if (memoryInfo.dalvikPss > memoryModel.getMaxDalvikPss()) {
                    memoryModel.setMaxDalvikPss(memoryInfo.dalvikPss);
                }

                if (memoryInfo.getTotalPss() > memoryModel.getMaxTotalPss()) {
                    memoryModel.setMaxTotalPss(memoryInfo.getTotalPss());
                }

                // Home peaks only move while the most recently resumed activity's class name
                // equals the configured home activity name.
                if (isHomeActivity) {
                    if (memoryInfo.nativePss > memoryModel.getMaxHomeNativePss()) {
                        memoryModel.setMaxHomeNativePss(memoryInfo.nativePss);
                    }

                    if (memoryInfo.dalvikPss > memoryModel.getMaxHomeDalvikPss()) {
                        memoryModel.setMaxHomeDalvikPss(memoryInfo.dalvikPss);
                    }

                    if (memoryInfo.getTotalPss() > memoryModel.getMaxHomeTotalPss()) {
                        memoryModel.setMaxHomeTotalPss(memoryInfo.getTotalPss());
                    }
                }

                // The gap must strictly exceed writeFileInterval. lastWriteTime starts when the
                // task is first posted, so the first save waits at least that long.
                if (System.currentTimeMillis() - lastWriteTime > writeFileInterval) {
                    lastWriteTime = System.currentTimeMillis();
                    memoryModel.saveInfo();
                }
            }
        }
    }

    // Returns the total PSS growth since the activity was created, in MB.
    public Integer computeMemory(Activity activity) {
        // Returns null when disabled or when no baseline exists, including a second call for the
        // same activity, since the baseline is removed. Growth is clamped at zero and traced in
        // kB, then returned in MB by integer division: a baseline of 80000 and a current 83000
        // give 3000 traced and 2 returned.
        int diff = 0;
        if (isMemoryHit && activityMemoryMap.containsKey(activity.hashCode())) {
            Debug.MemoryInfo memoryInfo = getRealTimeStatus();
            int totalPss = memoryInfo.getTotalPss();
            Integer srcTotalPss = activityMemoryMap.remove(activity.hashCode());
            if (srcTotalPss != null) {
                diff = totalPss - srcTotalPss;
            }
            diff = diff < 0 ? 0 : diff;
            b_2.d(TAG, "getMemoryDiff  total:" + totalPss + "  diff:" + diff + "     activity: " + activity.getClass().getName());
            final int finalDiff = diff;
            ELETraceMonitor.traceMemory(finalDiff, activity.getClass().getName(),
                    AppActiveDelegate.getWebContainerPageName(activity), null);
        } else {
            return null;
        }

        return diff / 1024;
    }


    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private static MemoryTracker instance = new MemoryTracker();
    }


    /**
     * The baseline is read asynchronously on the handler thread. If computeMemory runs before this
     * has executed, it finds no entry and returns null.
     */
    public void onActivityCreated(final Activity activity) {
        if (isMemoryHit) {
            TraceHandlerThread.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    Debug.MemoryInfo baseMemoryInfo = getRealTimeStatus();
                    activityMemoryMap.put(activity.hashCode(), baseMemoryInfo.getTotalPss());
                }
            });
        }
    }


    private boolean isHomeActivity;

    public void onActivityResumed(Activity activity) {
        if (isMemoryHit) {
            // Recomputed on every resume, so moving to another activity turns home peak tracking
            // off.
            isHomeActivity = activity.getClass().getName().equals(homeActivityClassName);
        }
    }

    /**
     * Only the first call while enabled returns the stored upload info and starts sampling. Later
     * calls see a non-null task and return null.
     */
    public Map getAndRemoveUploadInfo() {
        Map uploadInfo = null;
        if (enable() && dumpMemoryTask == null) {
            if (memoryModel != null) {
                uploadInfo = memoryModel.getAndRemoveUploadInfo();
            }
            dumpMemoryTask = new DumpMemoryHandleTask();
            lastWriteTime = System.currentTimeMillis();
            TraceHandlerThread.getDefaultHandler().postDelayed(dumpMemoryTask, memoryCollectInterval);
        }
        return uploadInfo;
    }


    /**
     * Debug.getMemoryInfo fills the new object for the current process; its PSS fields are in kB.
     */
    public Debug.MemoryInfo getRealTimeStatus() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);

        b_2.d(TAG, " getTotalPss:" + memoryInfo.getTotalPss() + " nativeSize:" + memoryInfo.nativePss + " dalvikPss:" + memoryInfo.dalvikPss + " otherPss:" + memoryInfo.otherPss);

        return memoryInfo;
    }
}
