/*
 * Static entry points that encode float, double, long or short arrays to bytes through the
 * matching codec; shorts must be non-negative.
 */
package me.ele.arraycodec;

public final class PackedArrayEncoder {
    private PackedArrayEncoder() {

    }

    public static byte[] encodeFloats(float[] floats) {
        return FloatCodec.encode(floats);
    }

    public static byte[] encodeDoubles(double[] doubles) {
        return DoubleArrayCodec.encode(doubles);
    }

    public static byte[] encodeLongs(long[] longs) {
        return LongCodec.encode(longs);
    }

    public static byte[] encodeShorts(short[] shorts) {
        return ShortArrayCodec.encode(shorts);
    }
}
