/*
 * Static helpers that read, remove or add the leading byte of an array; the two array methods
 * build a new array and leave the input untouched.
 */
package me.ele.animation.codec;

public final class ByteArrays {

    /**
     * The byte is sign-extended, so the result lies in -128..127.
     */
    public static int firstByte(final byte[] bytes) {
        return bytes[0];
    }

    /**
     * An empty input throws NegativeArraySizeException.
     */
    public static byte[] dropFirstByte(final byte[] bytes) {
        final byte[] result = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, result, 0, result.length);
        return result;
    }

    /**
     * Only the low eight bits of firstByte are kept.
     */
    public static byte[] prependByte(final int firstByte, final byte[] bytes) {
        final byte[] result = new byte[bytes.length + 1];
        result[0] = (byte) firstByte;
        System.arraycopy(bytes, 0, result, 1, bytes.length);
        return result;
    }

    private ByteArrays() {
    }
}
