/*
 * Holds one measured duration and exposes it as a single "duration" map entry.
 */
package me.ele.progressive.perf;

import java.util.HashMap;
import java.util.Map;

public class BasePerf {
    public final long duration;

    public BasePerf(long duration) {
        this.duration = duration;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        return map;
    }
}
