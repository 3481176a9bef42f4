/*
 * Static helpers for moving bytes from one ByteBuffer into another and for producing an empty
 * buffer; the private constructor keeps the class from being instantiated.
 */
package com.taobao.android.weex_framework.jws.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(859783521);
    }

    private ByteBufferUtils() {
    }

    /**
     * Copies from source into destination with put, which advances both positions, and returns the
     * count copied. A null buffer throws IllegalArgumentException. When source has no more
     * remaining than destination, all of it goes across: 10 remaining into 16 free moves 10 and
     * returns 10. Otherwise the returned count is destination's remaining count.
     */
    public static int transferByteBuffer(ByteBuffer source, ByteBuffer destination) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98931")) {
            return ((Integer) ipChange.ipc$dispatch("98931", new Object[]{source, destination})).intValue();
        } else if (source == null || destination == null) {
            throw new IllegalArgumentException();
        } else {
            int remaining = source.remaining();
            int remaining2 = destination.remaining();
            if (remaining > remaining2) {
                int min = Math.min(remaining, remaining2);
                ((Buffer) source).limit(min);
                destination.put(source);
                return min;
            }
            destination.put(source);
            return remaining;
        }
    }

    public static ByteBuffer getEmptyByteBuffer() {
        IpChange ipChange = $ipChange;
        // Each call allocates a new zero-capacity heap buffer rather than sharing one.
        return (AndroidInstantRuntime.support(ipChange, "98916") ? (ByteBuffer) ipChange.ipc$dispatch("98916", new Object[0]) : ByteBuffer.allocate(0));
    }
}
