package com.ta.audid.utils;

/** Byte array to number conversions of the device id module. */
public class ByteUtils {

    /** Reads the first four bytes as an unsigned big-endian number. */
    public static long getLongByByte4(byte[] bytes) {
        return ((bytes[0] & 0xFFL) << 24)
                | ((bytes[1] & 0xFFL) << 16)
                | ((bytes[2] & 0xFFL) << 8)
                | (bytes[3] & 0xFFL);
    }
}
