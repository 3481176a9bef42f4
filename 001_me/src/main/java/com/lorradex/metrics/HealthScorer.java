/*
 * Scores an entry downward from 100: -20 per failure, -10 per drift, -15 per miss, and another -20
 * if it ran but never succeeded, floored at 0. A null entry scores 100. Example: 1 failure, 2
 * drifts and 1 miss give 100-20-20-15 = 45.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 1107, 218})
public class HealthScorer {
    private static transient IpChange $ipChange;

    public int score(MetricsStore.MetricsEntry entry) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196814")) {
            return ((Integer) ipChange.ipc$dispatch("196814", new Object[]{this, entry})).intValue();
        }
        if (entry == null) {
            return 100;
        }
        int next = (100 - (entry.failureCount * 20)) - (entry.driftCount * 10);
        int val = next - (entry.missCount * 15);
        if (entry.totalCount > 0 && entry.successCount == 0) {
            val -= 20;
        }
        return Math.max(val, 0);
    }
}
