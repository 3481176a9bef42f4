/*
 * Turns a list of per-frame samples into one JankSample. Frame costs are gathered and sorted, then
 * the count, maximum, average, nearest-rank p50 and p95, skipped-frame total and per-mille jank
 * rate are derived, with optional differences from a baseline. analyze is analyzeWithBaseline with
 * zero baseline jank rate and skipped frames and deltas requested. Every method first asks the
 * instant runtime about its key and, on support, returns what $ipChange yields instead of running
 * its body. A ResourceMonitor snapshot is attached as the analysis ends.
 */
package com.lorradex.jank;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.resource.ResourceCounts;
import com.lorradex.resource.ResourceMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卡顿指标分析器
 */
@VersionInfo(version = {0, 1, 658, 39})
public final class JankAnalyzer {
    private static transient IpChange $ipChange;

    public static JankSample analyze(List<FrameSample> list, int thresholdMs, int baselineP95Ms, boolean baselineValid, long timestampMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189831")) {
            return (JankSample) ipChange.ipc$dispatch("189831", new Object[]{list, Integer.valueOf(thresholdMs), Integer.valueOf(baselineP95Ms), Boolean.valueOf(baselineValid), Long.valueOf(timestampMs)});
        }
        // With the zero baseline jank rate and skipped frames passed here, a valid baseline makes
        // deltaJankRate equal the jank rate and deltaSkipped equal the skipped total; only the p95
        // delta uses a real baseline.
        return analyzeWithBaseline(list, thresholdMs, baselineP95Ms, 0, 0, baselineValid, true, timestampMs);
    }


    public static JankSample analyzeWithBaseline(List<FrameSample> list, int thresholdMs, int baselineP95Ms, int baselineJankRate, int baselineSkippedFrames, boolean baselineValid, boolean includeDelta, long timestampMs) {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "189850");
        int hasDelta = 1;
        if (support) {
            return (JankSample) ipChange.ipc$dispatch("189850", new Object[]{list, Integer.valueOf(thresholdMs), Integer.valueOf(baselineP95Ms), Integer.valueOf(baselineJankRate), Integer.valueOf(baselineSkippedFrames), Boolean.valueOf(baselineValid), Boolean.valueOf(includeDelta), Long.valueOf(timestampMs)});
        }
        // A null list is treated as empty, which yields zero counts, costs and rate.
        List frames = list == null ? new ArrayList() : list;
        int size = frames.size();
        ArrayList costs = new ArrayList();
        long totalCostMs = 0;
        int maxCostMs = 0;
        int skippedFrames = 0;
        int jankCount = 0;
        for (int index = 0; index < frames.size(); index++) {
            FrameSample frameSample = (FrameSample) frames.get(index);
            int frameCostMs = frameSample.getFrameCostMs();
            costs.add(Integer.valueOf(frameCostMs));
            totalCostMs += frameCostMs;
            maxCostMs = Math.max(maxCostMs, frameCostMs);
            skippedFrames += frameSample.getSkippedFrames();
            // The threshold is inclusive: with thresholdMs 16 a frame of exactly 16 ms counts as
            // jank.
            if (frameCostMs >= thresholdMs) {
                jankCount++;
            }
        }
        // percentile picks by index, so the costs must be in ascending order first.
        Collections.sort(costs);
        // Integer division truncates, e.g. 1001 ms over 60 frames gives 16.
        int avgCostMs = size == 0 ? 0 : (int) (totalCostMs / ((long) size));
        int p50 = percentile(costs, 50);
        int p95 = percentile(costs, 95);
        // Jank rate in per mille
        int jankRate = size == 0 ? 0 : (jankCount * 1000) / size;
        // Deltas are computed only when the baseline is valid and the caller asked for them;
        // otherwise all three stay 0.
        if (!(baselineValid && includeDelta)) {
            hasDelta = 0;
        }
        int deltaFrameMs = hasDelta != 0 ? p95 - baselineP95Ms : 0;
        int deltaJankRate = hasDelta != 0 ? jankRate - baselineJankRate : 0;
        int deltaSkipped = hasDelta != 0 ? skippedFrames - baselineSkippedFrames : 0;
        ResourceCounts resources = ResourceMonitor.getInstance().getSnapshot();
        return new JankSample(size, jankCount, jankRate, skippedFrames, maxCostMs, avgCostMs, p50, p95, thresholdMs, deltaFrameMs, deltaJankRate, deltaSkipped, timestampMs, resources);
    }

    // Nearest-rank percentile of a sorted list
    private static int percentile(List<Integer> list, int percent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189904")) {
            return ((Integer) ipChange.ipc$dispatch("189904", new Object[]{list, Integer.valueOf(percent)})).intValue();
        } else if (list == null || list.isEmpty()) {
            return 0;
        } else {
            int size = list.size();
            // Integer form of ceil(size * percent / 100) - 1; for 20 values at 95 this is (1900 +
            // 99) / 100 - 1 = 18, the 19th smallest.
            int index = ((((size * percent) + 100) - 1) / 100) - 1;
            // Only a percent of 0 or below makes the index negative, and only one above 100 pushes
            // it past the end; both are clamped to the list bounds.
            if (index < 0) {
                index = 0;
            }
            if (index >= size) {
                index = size - 1;
            }
            return list.get(index).intValue();
        }
    }
}
