/*
 * Callback that reports the stored parameter map to LogRecorder with status "switch" whenever it
 * gets a value, passing no throwable.
 */
package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

//上报 switch 状态
final class SwitchReportCallback implements ValueCallback {
    static {
        ReportUtil.addClassCallTime(280998207);
        ReportUtil.addClassCallTime(2046855177);
    }

    SwitchReportCallback(Map map) {
        this.params = map;
    }
    final Map params;
    @Override
    public final void onReceiveValue(Object o) {
        // The received value is not read, so the report depends only on the map given at
        // construction.
        LogRecorder.access$6500((Map)params, "switch", (Throwable)null);
    }
}
