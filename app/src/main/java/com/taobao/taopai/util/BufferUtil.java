/*
 * Copies float arrays into newly allocated direct ByteBuffers in the device's native byte order.
 * The two shorter overloads delegate to the three-argument form with offset 0, and the
 * one-argument form also uses the whole array length.
 */
package com.taobao.taopai.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(417497161);
    }

    public static ByteBuffer toDirect(float[] array) {
        if (AndroidInstantRuntime.support($ipChange, "176387")) {
            return (ByteBuffer) $ipChange.ipc$dispatch("176387", new Object[]{array});
        }
        return toDirect(array, array.length);
    }

    public static ByteBuffer toDirect(float[] array, int length) {
        if (AndroidInstantRuntime.support($ipChange, "176409")) {
            return (ByteBuffer) $ipChange.ipc$dispatch("176409", new Object[]{array, new Integer(length)});
        }
        return toDirect(array, 0, length);
    }

    public static ByteBuffer toDirect(float[] array, int offset, int length) {
        if (AndroidInstantRuntime.support($ipChange, "176420")) {
            return (ByteBuffer) $ipChange.ipc$dispatch("176420", new Object[]{array, new Integer(offset), new Integer(length)});
        }
        // Capacity is in bytes: length floats times 4 bytes each, so 6 floats give a 24-byte
        // buffer.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(length * Float.BYTES);
        // The order must be set before asFloatBuffer, because the view takes the order current
        // when it is created; without this the floats would be written big-endian regardless of
        // the device.
        buffer.order(ByteOrder.nativeOrder());
        // Writing through the float view moves only the view's position, so the returned buffer
        // still sits at position 0 and can be read from the start without flipping.
        buffer.asFloatBuffer().put(array, offset, length);
        return buffer;
    }
}
