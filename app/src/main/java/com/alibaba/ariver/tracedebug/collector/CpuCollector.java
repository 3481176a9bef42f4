/*
 * Measures how much CPU this process uses by sampling kernel tick counters: the aggregate cpu line
 * of /proc/stat for the whole device, and the user, system and children fields of /proc/<pid>/stat
 * for this process. Each getCpuUsage call reads both files into the two after snapshots and
 * divides the process tick delta by the device tick delta. It then copies the after snapshots over
 * the before ones, so the next call measures from this sample. The first call only records that
 * baseline. isEnableCpu separately reports whether /proc/stat is readable on a release below API
 * 26, and readSystemCpuUsage applies the same API cutoff on its own.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {

    public static final String TAG = "AriverTraceDebug:" + CpuCollector.class.getSimpleName();

    /**
     * Before snapshots hold the previous sample and after snapshots the newest; only getCpuUsage
     * moves values from after to before, and it is synchronized so one call's reads and baseline
     * copy are not interleaved with another's.
     */
    private CpuSnapshot mSystemBefore;
    private CpuSnapshot mAppBefore;
    private CpuSnapshot mSystemAfter;
    private CpuSnapshot mAppAfter;
    /**
     * Public, so setting it back to true makes the next getCpuUsage call take a fresh baseline and
     * return null instead of a percentage.
     */
    public boolean mIsFirst = true;
    /**
     * Null until isEnableCpu first runs; afterwards it caches that call's answer, so later changes
     * to the file or its permissions are not seen.
     */
    private AtomicBoolean mReadCpuFile;

    public CpuCollector() {
        mSystemBefore = new CpuSnapshot();
        mAppBefore = new CpuSnapshot();
        mSystemAfter = new CpuSnapshot();
        mAppAfter = new CpuSnapshot();
    }

    public boolean isEnableCpu() {
        try {
            if (null != mReadCpuFile) {
                return mReadCpuFile.get();
            }
            mReadCpuFile = new AtomicBoolean();
            String statFilePath = "/proc/stat";
            File file = new File(statFilePath);
            // 8.0禁止读取/proc/stat文件，做降级处理
            if (file.exists() && file.canRead() && android.os.Build.VERSION.SDK_INT < 26) {
                mReadCpuFile.set(true);
                return true;
            }
            mReadCpuFile.set(false);
            return false;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    // CPU usage of this process in percent of the total system CPU time since the previous call; null on the first call
    public synchronized String getCpuUsage() {
        try {
            int pid = android.os.Process.myPid();
            // With no earlier sample to diff against, the first call only copies the fresh
            // readings into the before snapshots.
            if (mIsFirst) {
                // One timestamp is shared by both reads so the system and app snapshots describe
                // the same moment.
                long deviceUptimeMillis = System.currentTimeMillis();
                readSystemCpuUsage(deviceUptimeMillis);
                readAlipayCpuUsage(pid, deviceUptimeMillis);
                // 设置首次值
                mAppBefore.userTime = mAppAfter.userTime;
                mAppBefore.systemTime = mAppAfter.systemTime;
                mAppBefore.niceTime = mAppAfter.niceTime;
                mAppBefore.idleTime = mAppAfter.idleTime;
                mAppBefore.iowaitTime = mAppAfter.iowaitTime;
                mAppBefore.irqTime = mAppAfter.irqTime;
                mAppBefore.softirqTime = mAppAfter.softirqTime;
                mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
                mAppBefore.guestTime = mAppAfter.guestTime;
                mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
                mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
                mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
                mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;
                // keep system snapshot as baseline
                mSystemBefore.userTime = mSystemAfter.userTime;
                mSystemBefore.systemTime = mSystemAfter.systemTime;
                mSystemBefore.niceTime = mSystemAfter.niceTime;
                mSystemBefore.idleTime = mSystemAfter.idleTime;
                mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
                mSystemBefore.irqTime = mSystemAfter.irqTime;
                mSystemBefore.softirqTime = mSystemAfter.softirqTime;
                mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
                mSystemBefore.guestTime = mSystemAfter.guestTime;
                mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
                mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
                mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
                mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;
                mIsFirst = false;
                return null;
            }

            long deviceUptimeMillis = System.currentTimeMillis();
            readSystemCpuUsage(deviceUptimeMillis);
            readAlipayCpuUsage(pid, deviceUptimeMillis);
            // Total device ticks elapsed, summed over every state including idle. On API 26 and
            // above mSystemAfter is never filled, so every term stays 0, the sum is 0 and
            // getAlipayCpuUsage returns 0. guestNiceTime is never assigned by readSystemCpuUsage,
            // so its term is always 0.
            long diffSystemTime = (mSystemAfter.userTime - mSystemBefore.userTime)
                + (mSystemAfter.niceTime - mSystemBefore.niceTime)
                + (mSystemAfter.systemTime - mSystemBefore.systemTime)
                + (mSystemAfter.idleTime - mSystemBefore.idleTime)
                + (mSystemAfter.iowaitTime - mSystemBefore.iowaitTime)
                + (mSystemAfter.irqTime - mSystemBefore.irqTime)
                + (mSystemAfter.softirqTime - mSystemBefore.softirqTime)
                + (mSystemAfter.stealstolenTime - mSystemBefore.stealstolenTime)
                + (mSystemAfter.guestTime - mSystemBefore.guestTime)
                + (mSystemAfter.guestNiceTime - mSystemBefore.guestNiceTime);

            // Must run before the baseline copy below; copying first would make every delta zero.
            long cpu = getAlipayCpuUsage(mAppBefore, mAppAfter, diffSystemTime);
            // keep app snapshot as baseline
            mAppBefore.userTime = mAppAfter.userTime;
            mAppBefore.systemTime = mAppAfter.systemTime;
            mAppBefore.niceTime = mAppAfter.niceTime;
            mAppBefore.idleTime = mAppAfter.idleTime;
            mAppBefore.iowaitTime = mAppAfter.iowaitTime;
            mAppBefore.irqTime = mAppAfter.irqTime;
            mAppBefore.softirqTime = mAppAfter.softirqTime;
            mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
            mAppBefore.guestTime = mAppAfter.guestTime;
            mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
            mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
            mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
            mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;
            // keep system snapshot as baseline
            mSystemBefore.userTime = mSystemAfter.userTime;
            mSystemBefore.systemTime = mSystemAfter.systemTime;
            mSystemBefore.niceTime = mSystemAfter.niceTime;
            mSystemBefore.idleTime = mSystemAfter.idleTime;
            mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
            mSystemBefore.irqTime = mSystemAfter.irqTime;
            mSystemBefore.softirqTime = mSystemAfter.softirqTime;
            mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
            mSystemBefore.guestTime = mSystemAfter.guestTime;
            mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
            mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
            mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
            mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;
            // Whole-number percentage as text, for example "5".
            return String.valueOf(cpu);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return null;
        }
    }

    /**
     * Adds the process's own user and system ticks to its children's user and system ticks, then
     * scales by 100 over the device delta, truncating. Example: user +30, system +10 and children
     * +0 and +0 give 40; with a device delta of 800 the result is 40 * 100 / 800 = 5. A zero or
     * negative device delta, or a negative process delta, returns 0.
     */
    private long getAlipayCpuUsage(CpuSnapshot mBefore, CpuSnapshot mAfter, long diffSystemTime) {
        long diffUserTime = (mAfter.userTime - mBefore.userTime);
        long diffSystemCpuTime = (mAfter.systemTime - mBefore.systemTime);
        long diffChildrenUserTime = (mAfter.childrenUserTime - mBefore.childrenUserTime);
        long diffChildrenSystemTime = (mAfter.childrenSystemTime - mBefore.childrenSystemTime);
        long diffAlipayCpuTime = diffUserTime + diffSystemCpuTime + diffChildrenUserTime + diffChildrenSystemTime;

        if (diffSystemTime > 0 && diffAlipayCpuTime >= 0) {
            return (diffAlipayCpuTime * 100L) / diffSystemTime;
        }
        return 0L;
    }

    private void readAlipayCpuUsage(int pid, long deviceUptimeMillis) {
        String cpuFile;
        // Once the process name is replaced, indices 13 to 16 are the 14th to 17th fields: user
        // time, system time, children's user time and children's system time, in clock ticks.
        cpuFile = "/proc/" + pid + "/stat";

        String cpuString = file2String(cpuFile);
        if (!TextUtils.isEmpty(cpuString)) {
            String[] result = extractNonDeviceStatFileContent(cpuString);

            // With fewer than 17 tokens mAppAfter is left unchanged; since it already equals
            // mAppBefore after the last baseline copy, this call's app delta is zero and the
            // result is 0.
            if (null == result || result.length < 17) {
                RVLogger.e(TAG, "cpu data length exception");
                return;
            }
            // Parsing goes field by field, so a bad value leaves the fields before it updated and
            // the rest at their previous values.
            try {
                mAppAfter.userTime = Long.parseLong(result[13]);
                mAppAfter.systemTime = Long.parseLong(result[14]);
                mAppAfter.childrenUserTime = Long.parseLong(result[15]);
                mAppAfter.childrenSystemTime = Long.parseLong(result[16]);
                mAppAfter.deviceUptimeMillis = deviceUptimeMillis;
            } catch (NumberFormatException n) {
                RVLogger.e(TAG, "cpu data format exception");
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
        }
    }

    private void readSystemCpuUsage(long deviceUptimeMillis) {
        // On API 26 and above /proc/stat is not read at all, and mSystemAfter keeps its initial
        // zeros.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            return;
        }

        String statFilePath = "/proc/stat";
        String cpuString = file2String(statFilePath);
        if (!TextUtils.isEmpty(cpuString)) {
            // Tokens are the label "cpu" followed by the counters, so index 1 is user time and
            // index 9 is guest time; at least 10 tokens are needed to reach those indices.
            String[] result = extractDeviceStatFileForCpuLine(cpuString);
            if (null == result) {
                RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
                return;
            }
            if (result.length >= 10) {
                try {
                    mSystemAfter.userTime = Long.parseLong(result[1]);
                    mSystemAfter.niceTime = Long.parseLong(result[2]);
                    mSystemAfter.systemTime = Long.parseLong(result[3]);
                    mSystemAfter.idleTime = Long.parseLong(result[4]);
                    mSystemAfter.iowaitTime = Long.parseLong(result[5]);
                    mSystemAfter.irqTime = Long.parseLong(result[6]);
                    mSystemAfter.softirqTime = Long.parseLong(result[7]);
                    mSystemAfter.stealstolenTime = Long.parseLong(result[8]);
                    mSystemAfter.guestTime = Long.parseLong(result[9]);
                    mSystemAfter.deviceUptimeMillis = deviceUptimeMillis;
                } catch (NumberFormatException n) {
                    RVLogger.e(TAG, "cpu data format exception");
                }
            } else {
                RVLogger.e(TAG, "cpu data length exception");
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
        }
    }

    /**
     * extract stat file content to string array
     *
     * @param cpuString 55318 (android.apps.inputmethod) R 273 224 0 0 -1 4210944 63813 579 0 1
     *                  0 7 2 6 7 10 1 0 80684753 668000256 71954 4294967295 3072000 3072020 3215517568 3215510216 3016389391 0 4612 0 38136 4294967295 0 0 17 0 0 0 30 0 0 3072660 3073456 14127104 3215517860 3215517894 3215517894 3215518479 0
     * @return ["55318", "android.apps.inputmethod", "R", "273", "224", "0", "0", ..."]
     */
    private String[] extractNonDeviceStatFileContent(String cpuString) {
        // The name sits in parentheses and may itself contain spaces or ')', so the first '(' and
        // the last ')' bound it. If there is no '(' the substring call throws, and getCpuUsage's
        // catch turns that into null.
        int startProcessName = cpuString.indexOf('(');
        int endProcessName = cpuString.lastIndexOf(')');
        String front = cpuString.substring(0, startProcessName);
        String processName = cpuString.substring(startProcessName + 1, endProcessName);
        String back = cpuString.substring(endProcessName + 1);
        // The name is swapped for one placeholder token before splitting on single whitespace, so
        // a name containing spaces cannot shift the numeric fields; the real name is then put back
        // at index 1. With the sample above, "55318 X R 273 ..." splits with X at index 1.
        String[] splitBack = (front + "X" + back).split("\\s");
        // One token or fewer has no name slot, so null is returned and the caller logs a length
        // error.
        if (splitBack.length > 1) {
            splitBack[1] = processName;
            return splitBack;
        }
        return null;
    }

    /**
     * extract cpu line content in /proc/stat
     *
     * @param cpuString cpu  20687793 5277 16644477 636921282 19169028 0 3729273 0 0 0
     *                  cpu0 4513878 2582 3502118 159361248 3348495 0 1553222 0 0 0 cpu1 4305592 617 3135100 158490701 3210591 0 640204 0 0 0 ...
     * @return {"cpu", user, nice, system, idle, iowait, irq, softirq, steal, guest, guestNice}
     */
    private String[] extractDeviceStatFileForCpuLine(String cpuString) {
        // Matching "cpu " with its trailing space picks the aggregate line and skips per-core
        // lines such as cpu0. Splitting on \s+ absorbs the double space after the label. Returns
        // null when no such line exists.
        String[] cpuLines = cpuString.split("\\n");
        for (String cpuLine : cpuLines) {
            if (cpuLine.startsWith("cpu ")) {
                return cpuLine.split("\\s+");
            }
        }
        return null;
    }

    /**
     * read file content to string
     *
     * @param fileName file name
     * @return content of file
     */
    private String file2String(String fileName) {
        String resultString = null;
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        RandomAccessFile reader = null;
        try {
            // RandomAccessFile.readLine turns each byte into one character, which fits the ASCII
            // text of /proc files. Each line is rejoined with a newline so
            // extractDeviceStatFileForCpuLine can split lines again. An empty file yields an empty
            // string, which callers treat like a failed read.
            reader = new RandomAccessFile(fileName, "r");
            stringBuilder.setLength(0);
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            resultString = stringBuilder.toString();
        } catch (Throwable e) {
            RVLogger.e(TAG, "file2String, can't read file, path: " + fileName, e);
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return resultString;
    }

    /**
     * Cumulative tick counters from one sample plus its wall-clock time. System snapshots fill
     * user through guest. App snapshots fill only user, system and the two children fields; the
     * rest stay 0 and cancel out in the deltas.
     */
    private static class CpuSnapshot {
        public long userTime = 0L;
        public long systemTime = 0L;
        public long niceTime = 0L;
        public long idleTime = 0L;
        public long iowaitTime = 0L;
        public long irqTime = 0L;
        public long softirqTime = 0L;
        public long stealstolenTime = 0L;
        public long guestTime = 0L;
        public long guestNiceTime = 0L;
        public long childrenUserTime = 0L;
        public long childrenSystemTime = 0L;
        public long deviceUptimeMillis = 0L; // sample time, System.currentTimeMillis()
    }

}
