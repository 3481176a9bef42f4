// Stand-in for the weex engine's instance performance record (com.taobao.android.weex_framework.performance.WMInstanceApm).
package com.taobao.android.weex_framework.performance;

/** One instance's performance record: hands each stage and property to the recorder that the host's generator made. */
public class WMInstanceApm {
    private final IWMApmMonitorAdapter apmInstance;
    private boolean ended;

    public WMInstanceApm(String instanceId, String pageName, IApmGenerator generator) {
        apmInstance = generator == null ? null : generator.generateApmInstance(pageName);
        if (apmInstance != null) {
            apmInstance.onStart(instanceId);
        }
    }

    public IWMApmMonitorAdapter getIWMApmMonitorAdapter() {
        return apmInstance;
    }

    public void addStage(String name, long timestamp) {
        if (apmInstance != null && !ended) {
            apmInstance.onStage(name, timestamp);
        }
    }

    public void addProperty(String key, Object value) {
        if (apmInstance != null && !ended) {
            apmInstance.addProperty(key, value);
        }
    }

    /** Closes the record; later stages and properties are dropped. */
    public void onEnd() {
        if (apmInstance != null && !ended) {
            ended = true;
            apmInstance.onEnd();
        }
    }
}
