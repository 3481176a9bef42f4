package com.taobao.android.riverlogger.inspector;

/**
 * The inspector's native side: commands registered from native code are handed to it with their
 * parameters as JSON text.
 */
class InspectorNativeAgent {

    static native void handleCommandNative(long nativeHandler, int responseId, String sessionId, String params);
}
