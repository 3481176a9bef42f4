// Stand-in for the APM SDK's device runtime snapshot (com.taobao.monitor.impl.data.deviceruntimeinfo): only the members that the program calls.
package com.taobao.monitor.impl.data.deviceruntimeinfo;

import org.json.JSONException;
import org.json.JSONObject;

/** A snapshot of this process's runtime state: time, Java heap use and thread count. */
public class DeviceRuntimeInfo {
    private final long time;
    private final long javaUsedMemory;
    private final long javaMaxMemory;
    private final int threadCount;
    private String lifeCycle;

    private DeviceRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        time = System.currentTimeMillis();
        javaUsedMemory = runtime.totalMemory() - runtime.freeMemory();
        javaMaxMemory = runtime.maxMemory();
        threadCount = Thread.activeCount();
    }

    public static DeviceRuntimeInfo getShapshot() {
        return new DeviceRuntimeInfo();
    }

    /** Names the moment the snapshot was taken for, e.g. "Block". */
    public DeviceRuntimeInfo setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
        return this;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("lifeCycle", lifeCycle);
            object.put("time", time);
            object.put("javaUsedMemory", javaUsedMemory);
            object.put("javaMaxMemory", javaMaxMemory);
            object.put("threadCount", threadCount);
        } catch (JSONException e) {
            return "{}";
        }
        return object.toString();
    }
}
