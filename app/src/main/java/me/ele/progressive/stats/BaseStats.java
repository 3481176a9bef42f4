/*
 * Holds one duration and exposes it as a one-entry map under "duration", which Worker2.getStats
 * merges into its "performance" entry.
 */
package me.ele.progressive.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务的统计信息
 */
public class BaseStats {
    public final long duration;

    public BaseStats(long duration) {
        this.duration = duration;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        return map;
    }
}
