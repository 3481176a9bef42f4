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
}
