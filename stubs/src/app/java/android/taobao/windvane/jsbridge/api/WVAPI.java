// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVPluginManager;

/** Registers the container's built-in JS APIs under the names pages call them by. */
public class WVAPI {
    public static void setup() {
        WVPluginManager.registerPlugin("Base", WVBase.class);
        WVPluginManager.registerPlugin("WVFile", WVFile.class);
        WVPluginManager.registerPlugin("WVContacts", WVContacts.class);
        WVPluginManager.registerPlugin("WVMotion", WVMotion.class);
        WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
        WVPluginManager.registerPlugin("WVDevelopTool", WVDevelopTool.class);
    }
}
