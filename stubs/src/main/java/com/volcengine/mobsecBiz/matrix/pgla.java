/* Stand-in for the obfuscated entry of the device-security SDK's native dispatcher (com.volcengine.mobsecBiz.matrix.pgla): it hands each call to NativeBridge.call. */
package com.volcengine.mobsecBiz.matrix;

public final class pgla {
    private pgla() {
    }

    public static Object a(int command, int flags, long handle, String arg, byte[] data) {
        return NativeBridge.call(command, flags, handle, arg, data);
    }
}
