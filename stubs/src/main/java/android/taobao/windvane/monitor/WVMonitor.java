// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

/** Sets the container's monitors going. */
public class WVMonitor {
    public static synchronized void init() {
        if (WVMonitorService.getErrorMonitor() == null) WVMonitorService.registerErrorMonitor(new WVMonitorImpl());
        if (WVMonitorService.getJsBridgeMonitor() == null) WVMonitorService.registerJsBridgeMonitor(new WVJsMonitor());
    }
}
