package me.ele.data.array.codec.bits;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Conversions and shared tables of the bit codecs.
 */
public class BitUtil {

    /**
     * Bits that hold the leading zeros (0 to 31) of a 32-bit XOR delta.
     */
    public static final int LEADING_ZEROS_WIDTH = 5;
    /**
     * TRAILING_ZEROS_WIDTHS[lead] holds the trailing zeros (0 to 31 - lead) of a 32-bit delta.
     */
    public static final int[] TRAILING_ZEROS_WIDTHS = new int[32];
    /**
     * Bits that hold the trailing zeros (0 to 63) of a 64-bit XOR delta.
     */
    public static final int PREFIX_BITS = 6;
    /**
     * BIT_WIDTHS[trail] holds the leading zeros (0 to 63 - trail) of a 64-bit delta.
     */
    public static final int[] BIT_WIDTHS = new int[64];

    static {
        for (int i = 0; i < TRAILING_ZEROS_WIDTHS.length; i++) {
            TRAILING_ZEROS_WIDTHS[i] = bitWidth(31 - i);
        }
        for (int i = 0; i < BIT_WIDTHS.length; i++) {
            BIT_WIDTHS[i] = bitWidth(63 - i);
        }
    }

    private BitUtil() {
    }

    /**
     * Bits needed for a non-negative value; 0 needs none.
     */
    public static int bitWidth(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * Packs a string of '0'/'1' into bytes, highest bit first, the last byte padded with zeros.
     */
    public static byte[] bitsToBytes(String bits) {
        byte[] bytes = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
            }
        }
        return bytes;
    }

    public static String bytesToBits(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder builder = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            for (int i = 7; i >= 0; i--) {
                builder.append(((b >> i) & 1) != 0 ? '1' : '0');
            }
        }
        return builder.toString();
    }

    /**
     * The packed bytes are stored as they are, so this gives a copy of its input either way.
     */
    public static byte[] transform(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes.clone();
    }

    /**
     * Reads the bits between the highest and lowest set bit of an XOR delta and restores both:
     * -1 middle bits gives 1, 0 gives 0b11, n gives 1, the n bits, 1.
     */
    public static long readXorBits(BitReader reader, int middleBits) {
        if (middleBits < 0) return 1L;
        long middle = reader.readBits(middleBits);
        return (1L << (middleBits + 1)) | (middle << 1) | 1L;
    }

    public static long readLongBits(BitReader reader, int meaningBits) {
        return readXorBits(reader, meaningBits);
    }

    public static long zigzagEncode(long value) {
        return (value << 1) ^ (value >> 63);
    }

    public static long zigzagDecode(long value) {
        return (value >>> 1) ^ -(value & 1);
    }

    public static int[] toIntArray(long[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (int) values[i];
        }
        return result;
    }

    public static long[] toLongArray(int[] values) {
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /**
     * The length bytes of bytes that start at offset.
     */
    public static byte[] slice(byte[] bytes, int length, int offset) {
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public static byte[] concat(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Big-endian, four bytes.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
