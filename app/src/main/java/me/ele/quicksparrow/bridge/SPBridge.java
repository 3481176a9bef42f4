/*
 * Declares only static native methods, grouped by the file's own comments into logging,
 * architecture and network calls, plus config-update, device-id, timer and method-registration
 * entries. The static block runs SLoad once when the class is initialized, before any of these
 * methods can be called.
 */
package me.ele.quicksparrow.bridge;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SPBridge {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    //LOG
    public static native void logger_d(String msg);
    public static native void logger_i(String msg);
    public static native void logger_e(String msg);
    public static native void logger_w(String msg);

    public static native String bridgeTransform(int serializeType, String input);
    public static native String getSDKVersion();

    //architecture
    public static native void runCollect(int dataType);

    //network
    public static native String startRequest(String url, String method, byte[] bytes, String params);
    public static native void generateRcToken();

    public static native void configUpdateEnd(String key, String config);

    public static native String getDeviceUUID();

    public static native void onTimerTick(int i);

    public static native void registerBCMethod(String s);
}
