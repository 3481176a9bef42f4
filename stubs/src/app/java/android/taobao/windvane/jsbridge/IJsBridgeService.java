// Stand-in for the web container's plug-in service (android.taobao.windvane.jsbridge.IJsBridgeService):
// a service that tells the bridge which plug-in class serves a bridge name.
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {

    /** The plug-in class for the bridge name, or null when this service has none. */
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
