/*
 * Extends the base duration with a network return type, a trace id and a server response time.
 */
package me.ele.progressive.perf;

import java.util.HashMap;
import java.util.Map;

public class NetworkPerf extends BasePerf {
    public final int retType;
    public final String traceId;
    public final long serverRt;

    public NetworkPerf(int retType, String traceId, long serverRt, long duration) {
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
