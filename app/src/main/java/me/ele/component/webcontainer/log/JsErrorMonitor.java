/*
 * Passes each JavaScript error from WindVane's monitor, after the default handling, to
 * EWebReporter under code EWV_ERROR_js, joining message, line and source file into one text.
 */
package me.ele.component.webcontainer.log;

import android.taobao.windvane.monitor.WVMonitorImpl;

public class JsErrorMonitor extends WVMonitorImpl {

    @Override
    public void didOccurJSError(String url, String errorMessage, String source, String lineNumber) {
        super.didOccurJSError(url, errorMessage, source, lineNumber);
        EWebReporter.reportWithExtras(null, url, "EWV_ERROR_js", String.format("message=%s\nline=%s\nfile=%s", errorMessage, lineNumber, source), null, null);
    }
}
