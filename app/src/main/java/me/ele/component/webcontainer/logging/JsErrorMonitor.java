/*
 * Forwards each WindVane-reported page script error to MonitorReporter under ERROR_JS after the
 * default handling, packing message, line and file into one newline-separated message with the
 * failing URL as tag.
 */
package me.ele.component.webcontainer.logging;

import android.taobao.windvane.monitor.WVMonitorImpl;

/**
 * JS脚本错误监测
 */
public class JsErrorMonitor extends WVMonitorImpl {

    @Override
    public void didOccurJSError(String failUrl, String message, String file, String line) {
        super.didOccurJSError(failUrl, message, file, line);
        MonitorReporter.reportErrorWithData(null, failUrl,
                MonitorConstants.ERROR_JS,
                "message=" + message + "\n" +
                        "line=" + line + "\n" +
                        "file=" + file, null, null);
    }

}
