// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

import android.taobao.windvane.util.TaoLog;

/** The container's own JS bridge monitor: it logs calls that did not succeed and parameters it could not read. */
public class WVJsMonitor {
    private static final String TAG = "WVJsMonitor";

    public void onJsBridgeReturn(String api, String nativeApi, String ret, String retString, String url) {
        if (ret != null && !ret.startsWith("HY_SUCCESS")) {
            TaoLog.w(TAG, api + " (" + nativeApi + ") returned " + ret + " " + retString + " in " + url);
        }
    }

    public void commitParamParseError(String url, String errorStr, String param, String invokeMethod) {
        TaoLog.w(TAG, "bad parameters of " + invokeMethod + ": " + errorStr + " " + param + " in " + url);
    }
}
