/*
 * Packs arrays of non-negative shorts at a fixed width. encode writes the element count and the
 * bit length of the largest element through LongCodec.writeCount. Each element then costs one zero
 * bit when it equals the previous one, or a one bit followed by that many value bits. decode reads
 * both header counts in the same order. The list variants take per-array widths and counts in
 * parallel arrays from the caller, and each array starts comparing against 0.
 */
package me.ele.codec;

import me.ele.codec.bits.BitReader;
import me.ele.codec.bits.BitWriter;
import me.ele.codec.bits.Bytes;

import java.util.ArrayList;
import java.util.List;

public class ShortCodec {
    private ShortCodec() {
    }

    public static byte[] encode(short[] array) {
        if (array.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        LongCodec.writeCount(writer, array.length);
        //写入enums bit大小
        int bit = maxValue(array);
        LongCodec.writeCount(writer, bit);
        writeShorts(writer, bit, array);
        return Bytes.longsToBytes(writer.toLongArray());
    }

    public static short[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return new short[0];
        }
        BitReader reader = new BitReader(Bytes.bytesToLongs(data));
        // The length is bounded by the input size, while the width count is used as read.
        int length = checkLength(LongCodec.readCount(reader), data);
        int bit = (int) LongCodec.readCount(reader);
        return readShorts(reader, bit, length);
    }

    private static int checkLength(long count, byte[] data) {
        if (count < 0 || count > Integer.MAX_VALUE || count > (long) data.length * Byte.SIZE) {
            throw new IllegalArgumentException("Invalid array length: " + count);
        }
        return (int) count;
    }

    public static List<short[]> readShortArrays(BitReader reader, int[] bits, int[] counts) {
        List<short[]> values = new ArrayList<>(counts.length);
        for (int i = 0; i < counts.length; ++i) {
            values.add(readShorts(reader, bits[i], counts[i]));
        }
        return values;
    }

    public static void writeShortArrays(BitWriter writer, int[] bits, List<short[]> values) {
        for (int i = 0; i < bits.length; ++i) {
            writeShorts(writer, bits[i], values.get(i));
        }
    }

    private static void writeShorts(BitWriter writer, int nBit, short[] array) {
        short pValue = 0;
        for (short value : array) {
            // Only the width of the largest value is stored, so a negative value would not fit the
            // nBit field.
            checkNonNegative(value);
            writeShortDelta(writer, nBit, pValue, value);
            pValue = value;
        }
    }

    private static short[] readShorts(BitReader reader, int nBit, int length) {
        short[] array = new short[length];
        short pValue = 0;
        for (int i = 0; i < length; ++i) {
            array[i] = readShortDelta(reader, nBit, pValue);
            pValue = array[i];
        }
        return array;
    }

    // A repeated value is a single zero bit; otherwise a one bit followed by nBit value bits.
    public static void writeShortDelta(BitWriter writer, int nBit, short pValue, short value) {
        if (value == pValue) {
            writer.writeZero();
        } else {
            // Adding 1 << nBit sets the flag bit just above the value bits. With nBit 3, the value
            // 5 becomes 8 + 5 = 13, written as 1101.
            writer.writeBits((1 << nBit) + value, nBit + 1);
        }
    }

    public static short readShortDelta(BitReader reader, int nBit, short pValue) {
        if (!reader.readBit()) {
            return pValue;
        }
        return (short) reader.readBits(nBit);
    }

    private static void checkNonNegative(short value) {
        if (value < 0) {
            throw new IllegalArgumentException("Enum Value Must >=0");
        }
    }

    public static int maxValue(short[] array) {
        // Because max starts at 0, negative elements never raise it; writeShorts rejects them
        // afterwards.
        short max = 0;
        for (short i : array) {
            if (max < i) {
                max = i;
            }
        }
        return Bytes.bitLength(max);
    }
}
