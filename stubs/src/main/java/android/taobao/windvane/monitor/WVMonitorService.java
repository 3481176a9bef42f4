// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

/** Where the container keeps its monitors; WVMonitor.init puts its own in unless the program registered one. */
public class WVMonitorService {
    private static volatile WVErrorMonitorInterface errorMonitor;
    private static volatile WVJsMonitor jsBridgeMonitor;

    public static void registerErrorMonitor(WVErrorMonitorInterface monitor) {
        errorMonitor = monitor;
    }

    public static WVErrorMonitorInterface getErrorMonitor() {
        return errorMonitor;
    }

    public static void registerJsBridgeMonitor(WVJsMonitor monitor) {
        jsBridgeMonitor = monitor;
    }

    public static WVJsMonitor getJsBridgeMonitor() {
        return jsBridgeMonitor;
    }
}
