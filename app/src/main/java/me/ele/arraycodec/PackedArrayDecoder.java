/*
 * Static entry points that decode a byte array into a float, double, long or short array by
 * delegating to the matching codec.
 */
package me.ele.arraycodec;

public final class PackedArrayDecoder {

    private PackedArrayDecoder() {

    }

    public static float[] decodeFloats(final byte[] bytes) {
        return FloatCodec.decode(bytes);
    }

    public static double[] decodeDoubles(byte[] bytes) {
        return DoubleArrayCodec.decode(bytes);
    }

    public static long[] decodeLongs(final byte[] bytes) {
        return LongCodec.decode(bytes);
    }

    public static short[] decodeShorts(final byte[] bytes) {
        return ShortArrayCodec.decode(bytes);
    }
}
