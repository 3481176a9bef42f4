/*
 * Adds a return type, trace id and server time to BaseStats. Its toMap replaces the parent's map
 * rather than extending it, so the duration appears under "mtopTotalTime" and no "duration" key is
 * written.
 */
package me.ele.progressive.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * mtop请求时的统计信息
 */
public class MtopStats extends BaseStats {
    public final int retType;
    public final String traceId;

    public final long serverRt;

    public MtopStats(int retType, String traceId, long serverRt, long duration) {
        super(duration);
        this.retType = retType;
        this.traceId = traceId;
        this.serverRt = serverRt;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("retType", retType);
        map.put("mtopTotalTime", duration);
        map.put("traceId", traceId);
        map.put("serverRt", serverRt);
        return map;
    }
}
