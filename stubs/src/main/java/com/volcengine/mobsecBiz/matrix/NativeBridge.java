/* Stand-in for the native dispatcher of the device-security SDK (com.volcengine.mobsecBiz.matrix): the native engine is not rebuilt, so no call reaches it and each answers null, as the SDK does before its library has loaded. */
package com.volcengine.mobsecBiz.matrix;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static Object call(int command, int flags, long handle, String arg, byte[] data) {
        return null;
    }
}
