// Stand-in for the web container's extra JS APIs (android.taobao.windvane.extra.jsbridge): the container SDK is not had here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVPluginManager;

/** Registers the container's extra JS APIs. */
public class TBJsApiManager {
    public static void initJsApi() {
        WVPluginManager.registerPlugin("WVACCS", WVACCS.class);
    }
}
