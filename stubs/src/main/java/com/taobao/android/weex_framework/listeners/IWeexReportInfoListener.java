// Stand-in for the weex engine's report callback (com.taobao.android.weex_framework.listeners.IWeexReportInfoListener).
package com.taobao.android.weex_framework.listeners;

import java.util.Map;

/** Given the data that an instance reports about itself. */
public interface IWeexReportInfoListener {
    void reportInfo(Map<String, Object> data);
}
