/*
 * Passes each JavaScript error reported by WindVane to its default handling and then to
 * EleWebReporter as a JS error.
 */
package me.ele.component.webcontainer.monitor;

import android.taobao.windvane.monitor.WVMonitorImpl;

public class JsErrorMonitor extends WVMonitorImpl {

    @Override
    public void didOccurJSError(String url, String message, String sourceUrl, String lineNumber) {
        super.didOccurJSError(url, message, sourceUrl, lineNumber);
        // The message is three lines in a fixed order, for example "message=x", "line=12",
        // "file=a.js"; the page url goes to the url parameter.
        EleWebReporter.reportErrorWithDetails(
                null,
                url,
                MonitorConstants.ERROR_JS,
                String.format("message=%s\n" + "line=%s\n" + "file=%s", message, lineNumber, sourceUrl),
                null,
                null
        );
    }
}
