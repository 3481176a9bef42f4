/*
 * Stand-in for Weex 1.x's WXEnvironment: only the members that the program calls. The Weex engine
 * never runs here (see WXSDKEngine), so the device is never reported as able to run it.
 */
package com.taobao.weex;

public class WXEnvironment {

    /** Whether Weex pages can run on this device: never, as the engine is not had here. */
    public static boolean isSupport() {
        return WXSDKEngine.isInitialized();
    }

    /** The application, set by whoever starts Weex; null while it has not been started. */
    public static android.app.Application sApplication;

    public static android.app.Application getApplication() {
        return sApplication;
    }

    /** The environment Weex describes itself by: the OS, its version and the device model. */
    public static java.util.Map<String, String> getConfig() {
        java.util.Map<String, String> config = new java.util.HashMap<>();
        config.put("os", "android");
        config.put("osVersion", android.os.Build.VERSION.RELEASE);
        config.put("deviceModel", android.os.Build.MODEL);
        return config;
    }
}
