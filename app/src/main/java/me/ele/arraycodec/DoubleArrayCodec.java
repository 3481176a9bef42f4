/*
 * Packs double arrays into bytes by XORing each value's raw bits with the previous value's bits
 * and writing each delta with writeLong, so a repeated value costs a single bit. readDoubles
 * undoes this in the same order: it XORs each delta read by readLong onto the bits it rebuilt
 * last. A standalone array is prefixed with its length. The list methods write no counts, so
 * callers must keep the counts and pass them to readDoubleList.
 */
package me.ele.arraycodec;

import java.util.ArrayList;
import java.util.List;

import me.ele.data.array.codec.bits.BitReader;
import me.ele.data.array.codec.bits.BitUtil;
import me.ele.data.array.codec.bits.BitWriter;

public class DoubleArrayCodec {

    private DoubleArrayCodec() {

    }

    /**
     * An empty array encodes to an empty byte array, which decode maps back to an empty array; a
     * null array throws NullPointerException on length.
     */
    public static byte[] encode(double[] doubles) {
        if (doubles.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        LongCodec.writeLong(writer, doubles.length);
        writeDoubles(writer, doubles);
        return BitUtil.transform(writer.toBytes());
    }

    public static void encodeList(BitWriter writer, List<double[]> doubleArrayArrayList) {
        for (double[] doubles : doubleArrayArrayList) {
            writeDoubles(writer, doubles);
        }
    }

    public static double[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new double[0];
        }
        BitReader reader = new BitReader(BitUtil.transform(bytes));
        // The count is read first because encode wrote it before the deltas.
        return readDoubles(reader, (int) LongCodec.readLong(reader));
    }

    // each value is stored as the XOR of its raw bits with the previous value's bits
    private static void writeDoubles(BitWriter writer, double[] doubles) {
        // Starting at 0 stores the first value as its own bits; for 1.0 followed by 1.0, the
        // second delta is zero and costs one bit.
        long lastBits = 0;
        for (double aDouble : doubles) {
            long bits = Double.doubleToRawLongBits(aDouble);
            writeLong(writer, lastBits ^ bits);
            lastBits = bits;
        }
    }

    private static double[] readDoubles(BitReader reader, int count) {
        double[] doubles = new double[count];
        long bits = 0;
        for (int i = 0; i < count; i++) {
            // XORing the delta onto the previous bits restores this value's bits.
            bits = readLong(reader, bits);
            double value = Double.longBitsToDouble(bits);
            doubles[i] = value;
        }
        return doubles;
    }

    /**
     * counts must match the array lengths, in the order encodeList wrote them, since no lengths
     * are stored.
     */
    public static List<double[]> readDoubleList(BitReader reader, int[] counts) {
        List<double[]> doubleList = new ArrayList<>(counts.length);
        for (int count : counts) {
            doubleList.add(readDoubles(reader, count));
        }
        return doubleList;
    }

    public static void writeLong(BitWriter writer, long inputValue) {
        if (inputValue == 0L) {
            writer.writeZero();
        } else {
            // For 88 (0b1011000) there are 3 trailing and 57 leading zeros, so meaningBits is
            // 64-57-3-2=2; shifting by 4 gives 0b101, from which MASKS[1] selects the meaning
            // bits.
            int numberOfTrailingZeros = Long.numberOfTrailingZeros(inputValue);
            int bitWidth = BitUtil.BIT_WIDTHS[numberOfTrailingZeros];
            int numberOfLeadingZeros = Long.numberOfLeadingZeros(inputValue);
            // bits strictly between the lowest and the highest set bit
            final int meaningBits = Long.SIZE - numberOfLeadingZeros - numberOfTrailingZeros - 2;
            // When the lowest and highest set bits are the same bit or adjacent, as for 8 or 12,
            // nothing lies between them and only the header is written.
            if (meaningBits <= 0) {
                writer.writeHeader(numberOfTrailingZeros, BitUtil.PREFIX_BITS, numberOfLeadingZeros, bitWidth);
            } else {
                long meaningValue = (inputValue >> (numberOfTrailingZeros + 1)) & BitWriter.MASKS[meaningBits - 1];
                writer.writeDeltaBits(numberOfTrailingZeros, BitUtil.PREFIX_BITS, numberOfLeadingZeros, bitWidth, meaningValue, meaningBits);
            }
        }
    }

    /**
     * Once the input is exhausted, or for the single zero bit of a repeated value, the previous
     * value is returned unchanged. A bit width of 0 means no more fields follow, so the delta is a
     * single 1 shifted by trailingZeros.
     */
    public static long readLong(BitReader reader, long lastLongValue) {
        if (!reader.hasMore() || !reader.readBit()) {
            return lastLongValue;
        }
        // The reader uses the same BIT_WIDTHS table as the writer to decide whether a
        // leading-zeros field follows, which keeps the two in step.
        final int trailingZeros = (int) reader.readBits(BitUtil.PREFIX_BITS);
        final int currentBitWidth = BitUtil.BIT_WIDTHS[trailingZeros];
        long value = 1L;
        if (currentBitWidth > 0) {
            final int leadingZeros = (int) reader.readBits(currentBitWidth);
            final int meaningBits = Long.SIZE - leadingZeros - trailingZeros - 2;
            value = BitUtil.readLongBits(reader, meaningBits);
        }
        value <<= trailingZeros;
        return lastLongValue ^ value;
    }

}
