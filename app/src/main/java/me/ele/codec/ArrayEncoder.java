/*
 * Static entry points that pack a float, double, long or short array into bytes, with the overload
 * choosing the matching codec's encode.
 */
package me.ele.codec;

public final class ArrayEncoder {
    private ArrayEncoder() {
    }

    public static byte[] encode(float[] floats) {
        return FloatCodec.encode(floats);
    }

    public static byte[] encode(double[] floats) {
        return DoubleCodec.encode(floats);
    }

    public static byte[] encode(long[] longs) {
        return LongCodec.encode(longs);
    }

    public static byte[] encode(short[] enums) {
        return ShortCodec.encode(enums);
    }
}
