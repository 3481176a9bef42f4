/*
 * Measures how much CPU time the app process used, as a share of all cores, between one call to
 * sample and the next. sample reads a resource snapshot, the core count, process CPU time and
 * elapsed realtime, then passes them to computeSample. computeSample compares these readings with
 * the last good pair stored in lastCpuTime and lastWallTime. The first good call only records that
 * pair, so a real rate appears from the second call on. Every failure returns a CpuSample with
 * usage -1, and each method first forwards to ipc$dispatch when AndroidInstantRuntime reports a
 * replacement for its key.
 */
package com.lorradex.cpumonitor;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.resource.ResourceCounts;
import com.lorradex.resource.ResourceMonitor;

@VersionInfo(version = {0, 1, 525, 23})
public final class CpuMonitor {
    private static transient IpChange $ipChange;
    // Both baseline values are in milliseconds, so their deltas can be divided directly; they
    // change only through updateBaseline.
    public long lastCpuTime;
    public long lastWallTime;
    public boolean hasBaseline = false;

    // baseRate, baseValid and deltaEnabled do not affect the measured rate; they only decide the
    // deltaCpu carried by the returned sample.
    public CpuSample sample(long timestamp, int baseRate, boolean baseValid, boolean deltaEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214717")) {
            return (CpuSample) ipChange.ipc$dispatch("214717", new Object[]{this, Long.valueOf(timestamp), Integer.valueOf(baseRate), Boolean.valueOf(baseValid), Boolean.valueOf(deltaEnabled)});
        }
        // The readings are taken outside the try, so the fallback sample in the catch can still
        // report the real core count and snapshot.
        ResourceCounts resCounts = ResourceMonitor.getInstance().getSnapshot();
        int coreCount = getCoreCount();
        long cpuTime = getProcessCpuTime();
        long wallTime = SystemClock.elapsedRealtime();
        try {
            return computeSample(coreCount, timestamp, baseRate, baseValid, deltaEnabled, resCounts, cpuTime, wallTime);
        } catch (Throwable err) {
            AppLog.logError("PerfMonitor_CpuMonitor", "cpu app sample err: " + err.getMessage());
            return new CpuSample(-1, coreCount, 0, timestamp, resCounts);
        }
    }

    private CpuSample computeSample(int coreCount, long timestamp, int baseRate, boolean baseValid, boolean deltaEnabled, ResourceCounts resCounts, long cpuTime, long wallTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214718")) {
            return (CpuSample) ipChange.ipc$dispatch("214718", new Object[]{this, Integer.valueOf(coreCount), Long.valueOf(timestamp), Integer.valueOf(baseRate), Boolean.valueOf(baseValid), Boolean.valueOf(deltaEnabled), resCounts, Long.valueOf(cpuTime), Long.valueOf(wallTime)});
        } else if (cpuTime < 0 || wallTime <= 0 || coreCount <= 0) {
            return new CpuSample(-1, coreCount, 0, timestamp, resCounts);
        } else {
            // The first valid reading has no earlier pair to compare against, so it only seeds the
            // baseline and reports -1.
            if (!this.hasBaseline) {
                updateBaseline(cpuTime, wallTime);
                return new CpuSample(-1, coreCount, 0, timestamp, resCounts);
            }
            long cpuDelta = cpuTime - this.lastCpuTime;
            long wallDelta = wallTime - this.lastWallTime;
            // The baseline moves forward before the interval is checked, so a rejected interval is
            // dropped and the next call measures from this reading.
            updateBaseline(cpuTime, wallTime);
            // The rate is CPU time divided by wall time times core count, scaled by 1000; for
            // example, 400 ms of CPU over 1000 ms on 4 cores gives 1000*400/4000 = 100, meaning
            // 10% of total capacity.
            long denom = wallDelta * ((long) coreCount);
            if (cpuDelta < 0 || denom <= 0) {
                return new CpuSample(-1, coreCount, 0, timestamp, resCounts);
            }
            // Usage in per-mille of the total capacity of all cores
            int usageRate = clampRate((1000 * cpuDelta) / denom);
            // deltaCpu is non-zero only when both flags are set; for example, usage 100 against a
            // baseRate of 80 gives 20, otherwise it is 0.
            return new CpuSample(usageRate, coreCount, (baseValid && deltaEnabled) ? usageRate - baseRate : 0, timestamp, resCounts);
        }
    }

    // Only a non-negative CPU time together with a positive wall time is stored; anything else
    // leaves the old baseline and hasBaseline unchanged.
    private void updateBaseline(long cpuTime, long wallTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214719")) {
            ipChange.ipc$dispatch("214719", new Object[]{this, Long.valueOf(cpuTime), Long.valueOf(wallTime)});
        } else if (cpuTime >= 0 && wallTime > 0) {
            this.lastCpuTime = cpuTime;
            this.lastWallTime = wallTime;
            this.hasBaseline = true;
        }
    }

    // -1 on failure makes computeSample reject the reading through its coreCount <= 0 check.
    private static int getCoreCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214722")) {
            return ((Integer) ipChange.ipc$dispatch("214722", new Object[0])).intValue();
        }
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Throwable th) {
            return -1;
        }
    }

    // Returns CPU time used by this process in milliseconds, or -1 on failure, which computeSample
    // treats as an invalid reading.
    private static long getProcessCpuTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214716")) {
            return ((Long) ipChange.ipc$dispatch("214716", new Object[0])).longValue();
        }
        try {
            return android.os.Process.getElapsedCpuTime();
        } catch (Throwable err) {
            return -1;
        }
    }

    // Bounds the per-mille value to 0..1000, so a valid sample never reports more than the full
    // capacity of all cores.
    private static int clampRate(long usageRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214720")) {
            return ((Integer) ipChange.ipc$dispatch("214720", new Object[]{Long.valueOf(usageRate)})).intValue();
        }
        if (usageRate < 0) {
            return 0;
        }
        if (usageRate > 1000) {
            return 1000;
        }
        return (int) usageRate;
    }
}
