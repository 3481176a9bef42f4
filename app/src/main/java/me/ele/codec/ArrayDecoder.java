/*
 * Static entry points that turn a byte array back into a float, double, long or short array, each
 * passing the bytes unchanged to the matching codec's decode.
 */
package me.ele.codec;

public final class ArrayDecoder {
    private ArrayDecoder() {
    }

    public static float[] decodeFloats(byte[] data) {
        return FloatCodec.decode(data);
    }

    public static double[] decodeDoubles(byte[] data) {
        return DoubleCodec.decode(data);
    }

    public static long[] decodeLongs(byte[] data) {
        return LongCodec.decode(data);
    }

    public static short[] decodeShorts(byte[] data) {
        return ShortCodec.decode(data);
    }
}
