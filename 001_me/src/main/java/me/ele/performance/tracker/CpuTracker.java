/*
 * Measures CPU use by taking a baseline of device and main-process CPU time, waiting, sampling
 * again and turning the deltas into a CpuStat. Two DumpCpuHandleTask runnables do the work on the
 * TraceHandlerThread handler. The normal task takes one measurement about 5 s after each activity
 * is created and stores it under that activity's hash. The serious task repeats every
 * cpuSeriousCycleDuration and posts an AnalyseTask, which reports an Issue, when the ratio exceeds
 * the threshold. init must run first, because without it both tasks stay null and every guard
 * fails.
 */
package me.ele.performance.tracker;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.performance.Constants;
import me.ele.performance.TraceCanary;
import me.ele.performance.config.TraceConfig;
import me.ele.performance.core.AppActiveDelegate;
import me.ele.performance.cpu.CpuRateTracker;
import me.ele.performance.cpu.CpuStat;
import me.ele.performance.cpu.LinuxTaskTracker;
import me.ele.performance.cpu.TaskStat;
import me.ele.performance.data.Issue;
import me.ele.performance.util.DeviceUtil;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.performance.util.TraceHandlerThread;
import me.ele.performance.util.TraceLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuTracker extends Tracer {

    private static final String TAG = "CpuTracker";

    /**
     * Replaced by the config in init; when false, no tasks are created, so every enable check
     * fails.
     */
    private boolean isCpuHit = true;

    /**
     * Compared each serious cycle against sysRate (idle delta over total delta); init overwrites
     * this default.
     */
    private float cpuSeriousRateThreshold = 0.9f;

    private int cpuSeriousCycleDuration = Constants.DEFAULT_SERIOUS_CPU_CYCLE_DURATION;

    private DumpCpuHandleTask normalCputask;

    private DumpCpuHandleTask seriousCpuTask;

    /**
     * Milliseconds between a page's baseline sample and its measurement.
     */
    private static int PAGE_ON_CREATE_DELAY_TIME = 5000;

    /**
     * Minimum milliseconds between two successful reads in getAndSignAppCycleCpuRate.
     */
    private static int PAGE_NORMAL_CYCLE_TIME = 10000;

    /**
     * Holder idiom: the JVM creates the instance on first access to this class, that is, on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static CpuTracker instance = new CpuTracker();
    }

    public static CpuTracker getInstance() {
        return CpuTracker.SingletonHolder.instance;
    }

    /**
     * Page sampling needs the app in the foreground; isAlive and isBackground are inherited from
     * Tracer.
     */
    private boolean enableNormal() {
        return isAlive && this.isCpuHit && !isBackground && normalCputask != null;
    }

    private boolean enableSerious() {
        return isAlive && this.isCpuHit && seriousCpuTask != null;
    }

    /**
     * Restarts page sampling for this activity, cancelling any pending measurement of the previous
     * page.
     */
    public void onActivityCreated(Activity activity) {
        if (enableNormal()) {
            normalCputask.resetNewActivity(activity.hashCode());
        }
    }

    public void onActivityDestroyed(Activity activity) {
        final int hashCode = activity.hashCode();
        if (enableNormal()) {
            // The removal is queued on the handler that runs sampling rather than done on the
            // caller's thread.
            TraceHandlerThread.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    normalCputask.mMap.remove(hashCode);
                }
            });
        }
    }

    public void init(TraceConfig config) {
        this.isCpuHit = config.isCpuHit();
        this.cpuSeriousRateThreshold = config.getSeriousCpuRate();
        this.cpuSeriousCycleDuration = config.getSeriousCpuDuration();
        if (this.isCpuHit) {
            normalCputask = new DumpCpuHandleTask(DumpCpuHandleTask.TYPE_NORMAL);
            seriousCpuTask = new DumpCpuHandleTask(DumpCpuHandleTask.TYPE_SERIOUS);
            AppActiveDelegate.INSTANCE.registerApplicationLifecycle(this);
        }
    }

    @Override
    protected void onStart() {
        if (enableSerious()) {
            seriousCpuTask.monitorSeriousCpu();
        }
    }

    @Override
    protected void onStop() {
        // Only a null check here, so pending serious samples are cancelled whatever isCpuHit or
        // isAlive say.
        if (seriousCpuTask != null) {
            seriousCpuTask.stopMonitorSeriousCpu();
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        super.onApplicationBroughtToBackground(activity);
        if (enableSerious()) {
            seriousCpuTask.stopMonitorSeriousCpu();
        }
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long backGroundTimeMills) {
        super.onApplicationBroughtToForeground(activity, backGroundTimeMills);
        if (enableSerious()) {
            seriousCpuTask.monitorSeriousCpu();
        }
    }

    /**
     * A stored page stat is handed out once; a second call for the same hash returns null.
     */
    public CpuStat getAndRemovePageStartCpuRate(int hashcode) {
        if (enableNormal()) {
            return normalCputask.getAndRemovePageStartCpuRate(hashcode);
        }
        return null;
    }

    public CpuStat getAndSignAppCycleCpuRate() {
        if (enableNormal()) {
            return normalCputask.getAndSignAppCycleCpuRate();
        }
        return null;
    }

    /**
     * One runnable alternates between a baseline phase and a measuring phase, steered by
     * isStartSample; mType picks the delay and what is done with the result.
     */
    public class DumpCpuHandleTask implements Runnable {

        /**
         * 1: 页面采样
         */
        public static final int TYPE_NORMAL = 1;

        /**
         * 2: 高占用率的周期采样
         */
        public static final int TYPE_SERIOUS = 2;

        /**
         * Baseline device times; index 0 is used as total time and index 1 as idle time.
         */
        private long[] firstDeviceUsageRate;
        private long firstMainProcUsageRate;
        private int mType;
        private int activityId = 0;
        private long lastNormalSampleTime = 0;
        /**
         * Set while run is sampling, so that overlapping runs and re-posts from monitor are
         * skipped.
         */
        private AtomicBoolean mIsShouldSample = new AtomicBoolean(false);
        /**
         * Page results keyed by activity hash; normal type only.
         */
        private Map<Integer, CpuStat> mMap = new HashMap<>();
        private boolean isStartSample = false;


        DumpCpuHandleTask(int type) {
            this.mType = type;
        }

        public boolean isStartSample() {
            return isStartSample;
        }

        public void setStartSample(boolean startSample) {
            isStartSample = startSample;
        }

        public CpuStat getAndRemovePageStartCpuRate(int hashCode) {
            return mMap.remove(hashCode);
        }

        /**
         * Compares the current times with the latest page baseline, at most once per 10 s.
         * Example: t1={1000,600}, t2={1500,800}, p1=100, p2=200 gives totalD 500, idleD 200, appD
         * 100, so sysRate 0.4 and appRate 0.2. The baseline itself is not moved.
         */
        public CpuStat getAndSignAppCycleCpuRate() {
            if (System.currentTimeMillis() - lastNormalSampleTime > PAGE_NORMAL_CYCLE_TIME
                    && this.firstDeviceUsageRate != null) {
                lastNormalSampleTime = System.currentTimeMillis();
                long[] t1 = this.firstDeviceUsageRate;
                long[] t2 = doSampleForDevice();
                long p1 = firstMainProcUsageRate;
                long p2 = doSampleForMainProc();
                long totalD = t2[0] - t1[0];
                long idleD = t2[1] - t1[1];
                long appD = p2 - p1;
                // Returns null on a zero total or a negative app delta, such as when the process
                // sample falls back to 0; the 10 s timer was still reset above.
                if (totalD != 0 && appD >= 0) {
                    float sysRate = idleD / (float) totalD;
                    float appRate = appD / (float) totalD;
                    return new CpuStat(sysRate, appRate);
                }
            }
            return null;
        }

        /**
         * 对设备进行CPU占用率监测
         */
        private void doSampleForDevice(int type) {
            // The delay is applied after the baseline and, for the serious type, again after each
            // measurement.
            int delay;
            if (type == TYPE_NORMAL) {
                delay = PAGE_ON_CREATE_DELAY_TIME;
            } else {
                delay = cpuSeriousCycleDuration;
            }
            // Baseline phase: record the start times and run again after the delay.
            if (!isStartSample) {
                this.firstDeviceUsageRate = doSampleForDevice();
                this.firstMainProcUsageRate = doSampleForMainProc();
                isStartSample = true;
                TraceHandlerThread.getDefaultHandler().postDelayed(this, delay);
                return;
            }
            long[] t1 = this.firstDeviceUsageRate;
            long p1 = this.firstMainProcUsageRate;
            long[] t2 = doSampleForDevice();
            long p2 = doSampleForMainProc();
            // If the device sample is missing or malformed, nothing is recorded and the serious
            // type is not rescheduled, so its cycle stops until monitor is called.
            if (t2 != null && t1 != null && t1.length == t2.length && t1.length == 2) {
                long totalD = t2[0] - t1[0];
                long idleD = t2[1] - t1[1];
                long appD = p2 - p1;
                float sysRate = 0f;
                float appRate = 0f;
                // A negative total leaves both rates at 0.
                if (totalD >= 0) {
                    sysRate = idleD / (float) totalD;
                    appRate = appD / (float) totalD;
                }
                // Normal sampling is one-shot: the result is stored and nothing is rescheduled.
                if (type == TYPE_NORMAL) {
                    mMap.put(activityId, new CpuStat(sysRate, appRate));
                } else {
                    // A serious measurement is followed by a delayed run that takes a fresh
                    // baseline, so measuring windows alternate with baseline waits.
                    if (sysRate > cpuSeriousRateThreshold) {
                        TraceHandlerThread.getDefaultHandler().post(new AnalyseTask(sysRate));
                    }
                    TraceHandlerThread.getDefaultHandler().postDelayed(this, delay);
                }
            }
            // Makes the next run take a new baseline.
            isStartSample = false;
        }

        @Override
        public void run() {
            // compareAndSet lets only one run sample at a time; a concurrent run does nothing.
            if (mIsShouldSample.compareAndSet(false, true)) {
                doSampleForDevice(this.mType);
                mIsShouldSample.set(false);
            }
        }

        /**
         * 获取设备的CPU时间
         */
        private long[] doSampleForDevice() {
            return CpuRateTracker.getCpuTime();
        }

        /**
         * 获取主进程的CPU时间
         */
        private long doSampleForMainProc() {
            // Process jiffies scaled by CpuRateTracker.SLOT; 0 when no stat is available.
            TaskStat ts = LinuxTaskTracker.of();
            if (ts != null) {
                return ts.getJiffies() * CpuRateTracker.SLOT;
            }
            return 0;
        }

        public void resetNewActivity(int activityId) {
            monitor(activityId);
        }

        public void monitorSeriousCpu() {
            monitor(0);
        }

        public void stopMonitorSeriousCpu() {
            TraceHandlerThread.getDefaultHandler().removeCallbacks(this);
        }

        /**
         * Cancels queued runs, then starts from a baseline unless a sample is in progress, in
         * which case nothing new is posted.
         */
        private void monitor(int activityId) {
            TraceHandlerThread.getDefaultHandler().removeCallbacks(this);
            if (!mIsShouldSample.get()) {
                this.activityId = activityId;
                this.isStartSample = false;
                TraceHandlerThread.getDefaultHandler().post(this);
            }
        }
    }


    /**
     * Built only when a serious cycle exceeds the threshold; it captures the main thread's stack
     * and per-thread stats as an Issue.
     */
    public class AnalyseTask implements Runnable {

        private float mRate;

        public AnalyseTask(float rate) {
            this.mRate = rate;
        }

        Issue analyse() {
            String usage = String.valueOf(this.mRate);
            // The main thread's stack is read from the handler thread while the main thread keeps
            // running.
            StackTraceElement[] elements = Looper.getMainLooper().getThread().getStackTrace();
            StringBuilder stackBuilder = new StringBuilder();
            StringBuilder md5Builder = new StringBuilder();
            for (StackTraceElement element : elements) {
                stackBuilder.append(element.toString()).append("\r\n");
                md5Builder.append(element.getClassName()).append(element.getMethodName());
            }
            // The key hashes only class and method names, so stacks that differ only in line
            // numbers share a key.
            String stackKey = Integer.toHexString(md5Builder.toString().hashCode());
            if (TextUtils.isEmpty(stackKey)) {
                return null;
            }
            // The reported key is a second hash of that hex string.
            String stackKeyDetail = Integer.toHexString(stackKey.hashCode());
            // TODO 是否需要做Stack Dump
            ELETraceMonitor.traceCpuRate(this.mRate, stackKeyDetail);
            List taskStats = LinuxTaskTracker.ofAllThread();
            StringBuilder threadBuilder = new StringBuilder();
            if (taskStats != null) {
                // Sorted by TaskStat's own ordering before listing name, stat and jiffies per
                // thread.
                Collections.sort(taskStats);
                for (TaskStat ts : (List<TaskStat>) taskStats) {
                    threadBuilder.append("\t").append(ts.name)
                            .append(" ").append(ts.stat)
                            .append(" ").append(ts.getJiffies())
                            .append("\r\n");
                }
            }
            // On JSONException the error is logged and null is returned, so nothing is reported.
            try {
                String pageName = AppActiveDelegate.INSTANCE.getVisibleScene();
                JSONObject content = DeviceUtil.getDeviceInfo(new JSONObject(), TraceCanary.getInstance().getApplication());
                content.put("detail", Constants.Type.NORMAL);
                content.put("usage", usage);
                content.put("scene", pageName);
                content.put("stackKey", stackKeyDetail);

                Issue issue = new Issue();
                issue.setTag("Battery");
                issue.setContent(content);
                issue.setStack(stackBuilder.toString());
                issue.setThread(threadBuilder.toString());
                issue.setScene(pageName);
                issue.setKey(stackKeyDetail);
                return issue;
            } catch (JSONException e) {
                TraceLog.e(TAG, "[JSONException error: %s", e);
            }
            return null;
        }

        @Override
        public void run() {
            Issue issue = analyse();
            if (issue != null) {
                TraceCanary.getInstance().getReporter().onDetectIssue(issue);
            }
        }
    }
}
