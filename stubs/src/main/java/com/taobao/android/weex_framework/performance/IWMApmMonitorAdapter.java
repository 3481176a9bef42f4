// Stand-in for the weex engine's per-page performance recorder (com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter).
package com.taobao.android.weex_framework.performance;

/** Records one page's performance: its start, stages, properties and end. */
public interface IWMApmMonitorAdapter {
    void onStart(String instanceId);

    void onStage(String name, long timestamp);

    void addProperty(String key, Object value);

    void onEnd();

    /** What has been recorded, as text. */
    String toProcedureString();
}
