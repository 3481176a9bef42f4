/*
 * Packs float arrays into a bit stream. Each value's raw IEEE 754 bits are XORed with the previous
 * value's bits, and the result is written with a variable-length code. That code is a single zero
 * bit when the bits repeat; otherwise it holds the leading and trailing zero counts and the bits
 * between the outermost set bits. encode prefixes the element count through LongCodec.writeLong
 * and decode reads it back. encodeAll and decodeAll write no counts, so the caller must pass the
 * sizes in the same order.
 */
package me.ele.arraycodec;

import me.ele.data.array.codec.bits.BitReader;
import me.ele.data.array.codec.bits.BitUtil;
import me.ele.data.array.codec.bits.BitWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatCodec {
    /**
     * Caps the first allocation in decodeArray, so a size read from the stream does not allocate
     * its whole array before any element has been read.
     */
    private static final int DECODE_CHUNK = 1024;

    private FloatCodec() {
    }

    public static byte[] encode(float[] values) {
        // Empty input gives zero bytes, which decode maps back to an empty array, as it also does
        // for null.
        if (values.length == 0) return new byte[0];
        BitWriter bitWriter = new BitWriter();
        LongCodec.writeLong(bitWriter, values.length);
        encodeArray(bitWriter, values);
        return BitUtil.bitsToBytes(bitWriter.toBitString());
    }

    public static void encodeAll(BitWriter bitWriter, List<float[]> arrays) {
        for (float[] array : arrays) {
            encodeArray(bitWriter, array);
        }
    }

    private static void encodeArray(BitWriter bitWriter, float[] values) {
        // Starts from zero for every array, so the first value's delta is its raw bits;
        // decodeArray starts prevInt at zero to match.
        int prevBits = 0;
        for (float value : values) {
            int bits = Float.floatToRawIntBits(value);
            int delta = prevBits ^ bits;
            prevBits = bits;
            writeInt(bitWriter, delta);
        }
    }

    public static void writeInt(BitWriter bitWriter, int value) {
        if (value == 0) {
            bitWriter.writeZero();
        } else {
            int leadZeros = Integer.numberOfLeadingZeros(value);
            int trailWidth = BitUtil.TRAILING_ZEROS_WIDTHS[leadZeros];
            int trailZeros = Integer.numberOfTrailingZeros(value);
            // 首尾两个 1 由前导零与尾随零数恢复，只存中间的 bit
            int bitLen = 32 - leadZeros - trailZeros - 2;
            // bitLen is -1 for a single set bit and 0 for two adjacent set bits; in both cases the
            // two zero counts alone rebuild the value.
            if (bitLen <= 0) {
                bitWriter.writeXorBounds(leadZeros, BitUtil.LEADING_ZEROS_WIDTH, trailZeros, trailWidth);
            } else {
                // Example: delta 0b1011000 has 25 leading and 3 trailing zeros, so bitLen = 2;
                // value >> 4 is 0b101, whose two low bits 01 are the middle bits to keep.
                long mask = BitWriter.MASKS[bitLen - 1];
                mask = (value >> (trailZeros + 1)) & mask;
                bitWriter.writeXorBlock(leadZeros, BitUtil.LEADING_ZEROS_WIDTH, trailZeros, trailWidth, mask, bitLen);
            }
        }
    }

    public static float[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new float[0];
        }
        BitReader reader = new BitReader(BitUtil.bytesToBits(bytes));
        int size = (int) LongCodec.readLong(reader);
        return decodeArray(reader, size);
    }

    public static List<float[]> decodeAll(BitReader reader, int[] sizes) {
        List<float[]> result = new ArrayList<>(sizes.length);
        for (int size : sizes) {
            result.add(decodeArray(reader, size));
        }
        return result;
    }

    private static float[] decodeArray(BitReader reader, int size) {
        float[] result = new float[Math.min(size, DECODE_CHUNK)];
        int prevInt = 0;
        for (int i = 0; i < size; i++) {
            // Grows by doubling, capped at size; size 3000 gives capacities 1024, 2048, then 3000.
            if (i == result.length) {
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            }
            prevInt = readInt(reader, prevInt);
            result[i] = Float.intBitsToFloat(prevInt);
        }
        return result;
    }

    private static int grownCapacity(int length, int size) {
        // Doubling in long arithmetic keeps length * 2 from overflowing int before the cap
        // applies.
        return (int) Math.min((long) size, length * 2L);
    }

    public static int readInt(BitReader reader, int prevInt) {
        // A zero flag bit means the XOR was zero, so the value repeats prevInt.
        if (!reader.readBit()) {
            return prevInt;
        }
        int leadZeros = (int) reader.readBits(BitUtil.LEADING_ZEROS_WIDTH);
        int trailWidth = BitUtil.TRAILING_ZEROS_WIDTHS[leadZeros];
        int diff = 1;
        if (trailWidth > 0) {
            // shift is the trailing-zero count; mid reuses the bitLen formula from writeInt, and
            // the bits read are shifted back into place before the XOR.
            int shift = (int) reader.readBits(trailWidth);
            int mid = 32 - leadZeros - shift - 2;
            diff = (int) BitUtil.readXorBits(reader, mid);
            diff = diff << shift;
        }
        return prevInt ^ diff;
    }
}
