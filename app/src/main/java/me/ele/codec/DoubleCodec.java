/*
 * Compresses double arrays by XOR-ing each value's raw 64-bit pattern with the one before it and
 * writing that XOR compactly, so runs of equal or similar values cost few bits. encode writes the
 * element count through LongCodec.writeCount, then the XOR stream, and packs the writer's longs
 * into bytes. decode reverses those steps in the same order. writeAll and readDoubleArrays put
 * several arrays back to back with no counts, so the caller must keep the lengths and pass them in
 * the same order.
 */
package me.ele.codec;

import me.ele.codec.bits.BitReader;
import me.ele.codec.bits.BitWriter;
import me.ele.codec.bits.Bytes;

import java.util.ArrayList;
import java.util.List;

public class DoubleCodec {
    private DoubleCodec() {
    }

    public static byte[] encode(double[] d) {
        // An empty array encodes to zero bytes, which decode maps straight back to an empty array
        // without reading a count.
        if (d.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        LongCodec.writeCount(writer, d.length);
        writeDoubles(writer, d);
        return Bytes.longsToBytes(writer.toLongArray());
    }

    public static void writeAll(BitWriter writer, List<double[]> arrays) {
        for (double[] data : arrays) {
            writeDoubles(writer, data);
        }
    }

    public static double[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return new double[0];
        }
        BitReader reader = new BitReader(Bytes.bytesToLongs(data));
        int length = checkLength(LongCodec.readCount(reader), data);
        return readDoubles(reader, length);
    }

    private static int checkLength(long count, byte[] data) {
        // Every element costs at least one bit, so a count outside the int range or above the
        // number of input bits can only come from corrupt data. It is rejected before the array is
        // allocated.
        if (count < 0 || count > Integer.MAX_VALUE || count > (long) data.length * Byte.SIZE) {
            throw new IllegalArgumentException("Invalid array length: " + count);
        }
        return (int) count;
    }

    // Each value is stored as the XOR of its raw bits with the previous value's bits.
    private static void writeDoubles(BitWriter writer, double[] values) {
        long preValue = 0;
        for (double x : values) {
            long currentValue = Double.doubleToRawLongBits(x);
            writeXorBits(writer, preValue ^ currentValue);
            preValue = currentValue;
        }
    }

    private static double[] readDoubles(BitReader reader, int length) {
        double[] values = new double[length];
        long preValue = 0;
        for (int i = 0; i < length; i++) {
            preValue = readXorBits(reader, preValue);
            values[i] = Double.longBitsToDouble(preValue);
        }
        return values;
    }

    public static List<double[]> readDoubleArrays(BitReader reader, int[] lengths) {
        List<double[]> values = new ArrayList<>(lengths.length);
        for (int l : lengths) {
            values.add(readDoubles(reader, l));
        }
        return values;
    }

    public static void writeXorBits(BitWriter writer, long xorBits) {
        if (xorBits == 0) {
            writer.writeZero();
        } else {
            int trailing = Long.numberOfTrailingZeros(xorBits);
            int trailingCode = Bytes.CODES_64[trailing];

            int leading = Long.numberOfLeadingZeros(xorBits);
            // These are the bits strictly between the highest and lowest set bits, whose two ends
            // are known to be 1. Example: 0b1011000 has trailing 3 and leading 57, so
            // meaningfulLen is 2 and meanInt holds bits 5..4, giving 0b01.
            int meaningfulLen = 64 - leading - trailing - 2;

            if (meaningfulLen <= 0) {
                writer.writeGamma(trailing, Bytes.BITS_FOR_64, leading, trailingCode);
            } else {
                long meanInt = (xorBits >> (trailing + 1)) & BitWriter.LOW_MASKS[meaningfulLen - 1];
                writer.writeCombined(trailing, Bytes.BITS_FOR_64, leading, trailingCode, meanInt, meaningfulLen);
            }
        }
    }

    public static long readXorBits(BitReader reader, long pValue) {
        if (!reader.readBit()) {
            return pValue;
        }
        int trailing = (int) reader.readBits(Bytes.BITS_FOR_64);
        int trailingCode = Bytes.CODES_64[trailing];
        // When the table entry for trailing is zero, no leading count follows and the XOR is the
        // single bit at position trailing.
        long xorBits = 1L;
        if (trailingCode > 0) {
            int leading = (int) reader.readBits(trailingCode);
            int meaningfulLen = 64 - leading - trailing - 2;
            xorBits = Bytes.readCode(reader, meaningfulLen);
        }
        xorBits <<= trailing;
        return pValue ^ xorBits;
    }
}
