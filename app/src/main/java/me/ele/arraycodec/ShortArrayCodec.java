/*
 * Packs arrays of non-negative shorts at a fixed bit width taken from the largest value. A value
 * equal to its predecessor is written as one zero bit; any other value is a flag bit followed by
 * the value. A standalone array is prefixed with its count and its bit width. The list methods
 * write neither, so callers must supply both for each array to readShortList, in the order the
 * arrays were written.
 */
package me.ele.arraycodec;

import java.util.ArrayList;
import java.util.List;

import me.ele.data.array.codec.bits.BitReader;
import me.ele.data.array.codec.bits.BitUtil;
import me.ele.data.array.codec.bits.BitWriter;

public class ShortArrayCodec {

    private ShortArrayCodec() {
    }

    /**
     * 不支持负数
     */
    public static byte[] encode(short[] shorts) {
        // An empty array yields empty bytes, which decode turns back into an empty array.
        if (shorts.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        LongCodec.writeLong(writer, shorts.length);
        int shortBitWidth = computeBitWidth(shorts);
        LongCodec.writeLong(writer, shortBitWidth);
        // The count and the width go before the values because decode reads them in that order.
        writeShorts(writer, shortBitWidth, shorts);
        return BitUtil.transform(writer.toBytes());
    }

    public static short[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new short[0];
        }
        BitReader reader = new BitReader(BitUtil.transform(bytes));
        int shortCount = (int) LongCodec.readLong(reader);
        int bitCount = (int) LongCodec.readLong(reader);
        return readShorts(reader, bitCount, shortCount);
    }

    public static List<short[]> readShortList(BitReader reader, int[] bitCounts, int[] shortCounts) {
        List<short[]> shortList = new ArrayList<>(shortCounts.length);
        // bitCounts[i] is paired with shortCounts[i], so bitCounts needs at least as many entries
        // as shortCounts.
        for (int i = 0; i < shortCounts.length; i++) {
            shortList.add(readShorts(reader, bitCounts[i], shortCounts[i]));
        }
        return shortList;
    }

    public static void writeShortList(BitWriter writer, int[] shortBitWidths, List<short[]> shortArrayList) {
        // The list must hold at least as many arrays as there are widths.
        for (int i = 0; i < shortBitWidths.length; i++) {
            writeShorts(writer, shortBitWidths[i], shortArrayList.get(i));
        }
    }

    private static void writeShorts(BitWriter writer, int bitWidth, short[] shorts) {
        // Because lastValue starts at 0, a leading zero value costs only one bit.
        short lastValue = 0;
        for (short aShort : shorts) {
            checkNonNegative(aShort);
            writeShort(writer, bitWidth, lastValue, aShort);
            lastValue = aShort;
        }
    }

    private static short[] readShorts(BitReader reader, int bitWidth, int count) {
        short[] shorts = new short[count];
        short lastValue = 0;
        for (int i = 0; i < count; i++) {
            shorts[i] = readShort(reader, bitWidth, lastValue);
            lastValue = shorts[i];
        }
        return shorts;
    }

    // a repeated value is a single zero bit; otherwise a one bit followed by bitWidth value bits
    public static void writeShort(BitWriter writer,int bitWidth,short lastValue, short value) {
        if (value == lastValue) {
            writer.writeZero();
        } else {
            // For bitWidth 3 and value 5, 5 + 8 = 13 = 0b1101 is written in 4 bits, and its top
            // bit is the flag; the value must fit in bitWidth bits.
            writer.writeBits(value + (1 << bitWidth), bitWidth + 1);
        }
    }

    /**
     * Returns lastValue once no bits remain, or for the single zero bit of a repeated value.
     */
    public static short readShort(BitReader reader, int bitWidth, short lastValue) {
        if (!reader.hasMore() || !reader.readBit()) {
            return lastValue;
        }
        int value = (int) reader.readBits(bitWidth);
        return (short) value;
    }

    private static void checkNonNegative(short value) {
        if (value < 0) {
            throw new IllegalArgumentException("Enum Value Must >=0");
        }
    }

    public static int computeBitWidth(short[] shorts) {
        // max starts at 0, so an empty or all-zero array yields bitWidth(0). Negative values never
        // raise max, and writeShorts rejects them later.
        short max = 0;
        for (short aShort : shorts) {
            if (max < aShort) {
                max = aShort;
            }
        }
        return BitUtil.bitWidth(max);
    }
}
