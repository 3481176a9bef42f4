/*
 * Small helpers for a one-byte header on a byte array: read the first byte, strip it off, or put
 * one in front, with withoutFirst and prependByte copying into a new array and leaving the input
 * unchanged.
 */
package me.ele.animation.convert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ByteArrays {
    private static transient IpChange $ipChange;

    public static int firstByte(byte[] arr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178497")) {
            return (int) ipChange.ipc$dispatch(
                    "178497",
                    new Object[]{arr});
        }
        // The byte is sign-extended to int, so 0xFF comes back as -1. An empty array throws
        // ArrayIndexOutOfBoundsException.
        return arr[0];
    }

    public static byte[] withoutFirst(byte[] arr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178482")) {
            return (byte[]) ipChange.ipc$dispatch(
                    "178482",
                    new Object[]{arr});
        }
        // An empty input gives a length of -1 here and so a NegativeArraySizeException.
        byte[] recv = new byte[arr.length - 1];
        System.arraycopy(arr, 1, recv, 0, recv.length);
        return recv;
    }

    public static byte[] prependByte(int h, byte[] arr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178458")) {
            return (byte[]) ipChange.ipc$dispatch(
                    "178458",
                    new Object[]{h, arr});
        }
        byte[] recv = new byte[arr.length + 1];
        // Only the low eight bits of h survive the cast; for example, 300 is stored as 44.
        recv[0] = (byte) h;
        System.arraycopy(arr, 0, recv, 1, arr.length);
        return recv;
    }

    private ByteArrays() {
    }
}
