package com.ali.ha.datahub;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands business data to the performance monitor: each published map is added, under its topic,
 * to the launch procedure while that is running. With DataHubConstants.needCopyParamMap set, a
 * copy is kept, so the caller may change its map afterwards.
 */
public class DataHub {

    private static final DataHub INSTANCE = new DataHub();

    private DataHub() {
    }

    public static DataHub getInstance() {
        return INSTANCE;
    }

    public void publish(String topic, Map<String, ?> values) {
        if (topic == null || values == null) {
            return;
        }
        Map<String, Object> data = DataHubConstants.needCopyParamMap
                ? new HashMap<String, Object>(values) : castValues(values);
        IProcedure procedure = ProcedureManagerProxy.PROXY.getLauncherProcedure();
        if (procedure.isAlive()) {
            procedure.addBiz(topic, data);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castValues(Map<String, ?> values) {
        return (Map<String, Object>) values;
    }
}
