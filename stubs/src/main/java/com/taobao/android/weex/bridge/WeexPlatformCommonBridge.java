// Stand-in for the Weex 2 engine's common native bridge (com.taobao.android.weex.bridge.WeexPlatformCommonBridge):
// the engine's native library is not shipped here, so a call fails with UnsatisfiedLinkError as the real
// bridge does without its library.
package com.taobao.android.weex.bridge;

public class WeexPlatformCommonBridge {

    /** Whether the engine records instances for playback. */
    public static native boolean WXPlayBackEnable();

    /** Runs a recording instruction on the instance; whether it ran. */
    public static native boolean executeInstruction(int instanceId, String instruction);

    /** Reports an error of the instance to the engine's monitor. */
    public static native void reportExceptionInnerInfo(int instanceId, int errCode, String errMsg, String extra);

    /** Tells the engine the methods, getters and setters a native UI node type has. */
    public static native void registerUINode(String type, String domMethods, String getterMethods, String setterMethods);
}
