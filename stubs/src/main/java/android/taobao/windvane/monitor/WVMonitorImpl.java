// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

import android.taobao.windvane.util.TaoLog;

/** The container's own error monitor: it writes each page error to the container log. */
public class WVMonitorImpl implements WVErrorMonitorInterface {
    private static final String TAG = "WVMonitor";

    @Override
    public void didOccurJSError(String url, String errorMessage, String source, String lineNumber) {
        TaoLog.e(TAG, "js error " + errorMessage + " at " + source + ":" + lineNumber + " in " + url);
    }

    @Override
    public void didOccurNativeError(String url, int errorCode, String description) {
        TaoLog.e(TAG, "load error " + errorCode + " " + description + " in " + url);
    }
}
