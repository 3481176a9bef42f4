/*
 * Static helpers for the codec: big-endian conversions between bytes, ints and longs, copying and
 * concatenation of arrays, bit-length and zigzag arithmetic, and precomputed code-width tables.
 * readCode rebuilds a code from a BitReader by reading magnitude bits, then adding a marker bit
 * above them and a one bit below.
 */
package me.ele.codec.bits;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.List;

public class Bytes {

    /**
     * bitLength(64) is 7 and bitLength(32) is 6.
     */
    public final static int BITS_FOR_64 = bitLength(64);
    public final static int BITS_FOR_32 = bitLength(32);
    /**
     * CODES_64[i] is the bit length of 63 - i, for example 6 for i = 0 and 0 for i = 63; CODES_32
     * does the same against 31.
     */
    public final static int[] CODES_64 = new int[64];
    public final static int[] CODES_32 = new int[32];

    private Bytes() {
    }

    static {
        for (int i = 0; i < CODES_64.length; i++) {
            CODES_64[i] = codeWidth(64, i);
        }
        for (int i = 0; i < CODES_32.length; i++) {
            CODES_32[i] = codeWidth(32, i);
        }
    }

    // reads magnitude bits and returns them with a marker bit above and a trailing one bit
    public static long readCode(BitReader reader, int magnitude) {
        // Magnitudes -1 and 0 read nothing. Otherwise, magnitude 2 reading 0b01 gives 0b1011,
        // which is 11.
        if (magnitude == -1) return 0b1;
        if (magnitude == 0) return 0b11;
        return ((reader.readBits(magnitude) | (1L << magnitude)) << 1) | 1;
    }

    // bits needed for the largest distance from value to max
    private static int codeWidth(int max, int value) {
        int maxDelta = max - value - 1;
        return bitLength(maxDelta);
    }


    public static long[] bytesToLongs(byte[] bytes) {
        // asLongBuffer reads big-endian and leaves out any trailing bytes short of a full 8.
        LongBuffer lb = ByteBuffer.wrap(bytes).asLongBuffer();
        long[] longs = new long[lb.remaining()];
        lb.get(longs);
        return longs;
    }

    public static byte[] longsToBytes(long[] longs) {
        // Each long becomes 8 big-endian bytes, the layout bytesToLongs reads back.
        ByteBuffer byteBuffer = ByteBuffer.allocate(longs.length * 8);
        for (int i = 0; i < longs.length; i++) {
            byteBuffer.putLong(longs[i]);
        }
        return byteBuffer.array();
    }


    public static byte[] intToBytes(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(value);
        ((Buffer) byteBuffer).flip();
        return byteBuffer.array();
    }


    public static byte[] concatBytes(List<byte[]> bytes) {
        int totalLength = 0;
        for (byte[] b : bytes) {
            totalLength += b.length;
        }
        byte[] newByte = new byte[totalLength];
        int offset = 0;
        for (byte[] b : bytes) {
            System.arraycopy(b, 0, newByte, offset, b.length);
            offset += b.length;
        }
        return newByte;
    }

    /**
     * Takes len bytes starting at offset; the length argument comes before the offset. An
     * out-of-range request throws IllegalArgumentException before anything is copied.
     */
    public static byte[] copyBytes(byte[] first, int len, int offset) {
        if (len < 0 || offset < 0 || len > first.length - offset) {
            throw new IllegalArgumentException("Invalid range: offset " + offset + ", length " + len);
        }
        byte[] statusByte = new byte[len];
        System.arraycopy(first, offset, statusByte, 0, len);
        return statusByte;
    }

    public static int[] copyInts(int[] first, int len, int offset) {
        int[] statusInt = new int[len];
        System.arraycopy(first, offset, statusInt, 0, len);
        return statusInt;
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }


    public static long[] intsToLongs(int[] bytes) {
        long[] longs = new long[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Widening keeps the sign, so -1 stays -1.
            longs[i] = bytes[i];
        }
        return longs;
    }

    public static long[][] intMatrixToLongMatrix(int[][] intMatrix) {
        long[][] longMatrix = new long[intMatrix.length][];
        for (int i = 0; i < intMatrix.length; i++) {
            longMatrix[i] = intsToLongs(intMatrix[i]);
        }
        return longMatrix;
    }

    public static int[] longsToInts(long[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps only the low 32 bits.
            ints[i] = (int) bytes[i];
        }
        return ints;
    }

    public static int[][] longMatrixToIntMatrix(long[][] longMatrix) {
        int[][] intMatrix = new int[longMatrix.length][];
        for (int i = 0; i < longMatrix.length; i++) {
            intMatrix[i] = longsToInts(longMatrix[i]);
        }
        return intMatrix;
    }

    /**
     * Counts shifts until the value reaches zero; for example, 5 gives 3 and 0 gives 0.
     */
    public static int bitLength(int value) {
        int length = 0;
        while (value != 0) {
            value >>= 1;
            length++;
        }
        return length;
    }

    public static long zigzagEncode(long i) {
        // Maps small magnitudes of either sign to small non-negative codes: 0 to 0, -1 to 1, 1 to
        // 2, -2 to 3.
        return (i << 1) ^ (i >> 63);
    }

    public static long zigzagDecode(long i) {
        // Inverse of zigzagEncode: the low bit picks the sign, so 3 gives -2.
        return (i >>> 1) ^ -(i & 1);
    }
}
