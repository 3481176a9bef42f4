/*
 * Samples this process's memory, the battery level and the process's CPU share, then hands them to
 * a listener. recordPerformanceInfo waits 150 ms on a Handler, then starts an AsyncTask whose
 * background work runs collectPerformance. collectPerformance reads total PSS through
 * ActivityManager and the battery percentage through BatteryManager. It gets CPU usage by reading
 * /proc/stat and /proc/<pid>/stat twice, 200 ms apart, through reflective calls to
 * Process.readProcFile. Failures are logged and give zero values instead of exceptions.
 */
package com.taobao.taopai.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.tixel.logging.Log;

import java.lang.reflect.Method;

public class PerformanceCapturer {

    private static final String TAG = "Tracking";
    private Context mContext;
    private BatteryManager mBatteryManager;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread that has a Looper.
     */
    private Handler mHandler = new Handler();

    public PerformanceCapturer(DefaultSessionClient sessionClient) {
        // Keeping the application context instead of the session's own context avoids holding on
        // to a shorter-lived context.
        this.mContext = sessionClient.getContext().getApplicationContext();
        this.mBatteryManager = (BatteryManager) sessionClient.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    @SuppressLint("StaticFieldLeak")
    public void recordPerformanceInfo(OnPerformanceListener onPerformanceListener) {
        // The listener is called from the AsyncTask's background thread, not the main thread, so
        // any UI work inside onComplete must switch threads itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        collectPerformance(onPerformanceListener);
                        return null;
                    }
                }.execute();
            }
        }, 150);
    }

    private void collectPerformance(OnPerformanceListener onPerformanceListener) {
        // getPSS reports kilobytes, and index 2 is the total PSS.
        final long[] pss = getPSS(mContext, android.os.Process.myPid());
        int batteryRemain = 0;
        // BATTERY_PROPERTY_CAPACITY needs API 21, so older devices report a battery level of 0.
        if (Build.VERSION.SDK_INT >= 21) {
            batteryRemain = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        PerformanceInfo performanceInfo = new PerformanceInfo();
        // Converts kilobytes to megabytes. For example, 153600 kB becomes 150.0.
        performanceInfo.memory = pss[2] * 1.0f / 1024;
        performanceInfo.batteryRemain = batteryRemain;
        // This blocks for about 200 ms, which is why collection runs off the main thread.
        // memoryIncrement and batteryCapacity stay at their default of 0.
        performanceInfo.cpuUsage = getProcessCpuUsage();
        if (onPerformanceListener != null) {
            onPerformanceListener.onComplete(performanceInfo);
        }
    }

    /**
     * Builds the hidden PowerProfile class by reflection and reads its battery capacity. It
     * returns 0.0 if any reflective step throws. collectPerformance never calls it.
     */
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0.0f;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);
            // The cast unboxes the Double returned by invoke. Any other return type throws
            // ClassCastException, which the catch below turns into 0.0.
            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return batteryCapacity;
    }

    private float getProcessCpuUsage() {
        try {
            long totalCpuBefore, processCpuBefore;
            long totalCpuCurrent, processCpuCurrent;

            totalCpuBefore = getTotalCpuTime();
            processCpuBefore = getProcessCpuTime();

            // Both counters are read before and after this window, so the ratio compares the same
            // 200 ms for the process and for the system.
            Thread.sleep(200);

            totalCpuCurrent = getTotalCpuTime();
            processCpuCurrent = getProcessCpuTime();
            long diffTotal = totalCpuCurrent - totalCpuBefore;
            // If both /proc reads fail, each total is 0 and the difference is 0, so this check
            // avoids dividing by zero and the method returns 0.
            if (diffTotal != 0) {
                // The division is done on longs before the conversion to float, so the result is
                // cut to a whole percent. For example, 30 process ticks against 400 total ticks
                // gives 3000 / 400 = 7, which becomes 7.0.
                float cpuPercent = (100 * (processCpuCurrent - processCpuBefore) / diffTotal);
                return cpuPercent;
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return 0;
    }



    /**
     * These are flag bits for the readProcFile format arrays, where each array entry describes one
     * whitespace-separated field of the file.
     */
    public static final int PROC_COMBINE = 0x100; // Combine multiple args into one (a string arg)
    public static final int PROC_SPACE_TERM = 0x20;    // Fields are space-terminated
    public static final int PROC_OUT_LONG = 0x2000; // Output a long.
    public static final int PROC_PARENS = 0x200; // Scan an entire string between parens.
    static final int PROCESS_STAT_UTIME = 2;
    static final int PROCESS_STAT_STIME = 3;

    /**
     * Each PROC_OUT_LONG entry fills the next slot of the output array in order, so these seven
     * entries match the seven-long buffer in getTotalCpuTime.
     */
    private static final int[] SYSTEM_CPU_FORMAT = new int[]{
            PROC_SPACE_TERM | PROC_COMBINE,
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 1: user time
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 2: nice time
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 3: sys time
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 4: idle time
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 5: iowait time
            PROC_SPACE_TERM | PROC_OUT_LONG,           // 6: irq time
            PROC_SPACE_TERM | PROC_OUT_LONG            // 7: softirq time
    };

    // Reads four longs; the last two are at PROCESS_STAT_UTIME and PROCESS_STAT_STIME
    private static final int[] PROCESS_STATS_FORMAT = new int[]{
            PROC_SPACE_TERM,
            PROC_SPACE_TERM | PROC_PARENS,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM | PROC_OUT_LONG,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM | PROC_OUT_LONG,
            PROC_SPACE_TERM,
            PROC_SPACE_TERM | PROC_OUT_LONG,
            PROC_SPACE_TERM | PROC_OUT_LONG
    };

    /**
     * Returns the sum of the seven counters from the first line of /proc/stat, or 0 if the read or
     * the reflection fails.
     */
    private long getTotalCpuTime() {
        long currentCpuTime = 0;
        try {
            long[] rawDatas = new long[7];
            Method mReadProcFile = android.os.Process.class.getMethod("readProcFile",
                    String.class, int[].class, String[].class, long[].class, float[].class);
            mReadProcFile.setAccessible(true);
            //读取cpu的状态
            boolean readOK = (boolean) mReadProcFile.invoke(null, "/proc/stat", SYSTEM_CPU_FORMAT, null, rawDatas, null);
            if (readOK) {
                // This sum covers all CPUs together, so the CPU usage is a share of the whole
                // device rather than of one core.
                currentCpuTime = rawDatas[0] + rawDatas[1] + rawDatas[2] + rawDatas[3]
                        + rawDatas[4] + rawDatas[5] + rawDatas[6];
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return currentCpuTime;
    }

    /**
     * Returns this process's user time plus system time from its stat file, or 0 on failure.
     */
    public long getProcessCpuTime() {
        long procCpuTime = 0;
        try {
            long[] statsData = new long[4];
            final String statPath = "/proc/" + android.os.Process.myPid() + "/stat";
            Method mReadProcFile = android.os.Process.class.getMethod("readProcFile",
                    String.class, int[].class, String[].class, long[].class, float[].class);
            mReadProcFile.setAccessible(true);//这为true时可以访问私有变量
            boolean readOk = (boolean) mReadProcFile.invoke(null, statPath, PROCESS_STATS_FORMAT, null, statsData, null);
            if (readOk) {
                // The four PROC_OUT_LONG entries fill statsData indices 0 to 3 in order, so the
                // two indices used here are the last two fields read.
                procCpuTime = statsData[PROCESS_STAT_UTIME] + statsData[PROCESS_STAT_STIME];
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return procCpuTime;
    }

    /**
     * 获取指定进程的 PSS 内存占用
     *
     * @param ctx
     * @param pid
     * @return long[0]:dalvik堆的PSS (kb)
     * long[1]:native堆的PSS (kb)
     * long[2]:总PSS (kb)
     */
    public long[] getPSS(Context ctx, int pid) {
        // Java zero-fills the array, so a negative pid and a caught exception both return zeros.
        long[] result = new long[3];
        try {
            if (pid >= 0) {
                ActivityManager mngr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                // Only one pid is asked for, so the answer is at index 0.
                Debug.MemoryInfo myMemInfo[] = mngr.getProcessMemoryInfo(new int[]{pid});
                result[0] = myMemInfo[0].dalvikPss;
                result[1] = myMemInfo[0].nativePss;
                result[2] = myMemInfo[0].getTotalPss();
            } else {
                result[0] = 0;
                result[1] = 0;
                result[2] = 0;
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return result;
    }

    /**
     * memory is in megabytes, and batteryRemain and cpuUsage are percentages.
     */
    public static class PerformanceInfo {
        public float memory;
        public float memoryIncrement;
        public int batteryRemain;
        public double batteryCapacity;
        public float cpuUsage;

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

    /**
     * Gets one callback for each recordPerformanceInfo call, but only when the listener passed in
     * is not null.
     */
    public interface OnPerformanceListener {
        public void onComplete(PerformanceInfo performanceInfo);
    }
}
