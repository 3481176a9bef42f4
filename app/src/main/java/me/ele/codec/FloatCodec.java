/*
 * Compresses float arrays on 32-bit patterns, XOR-ing each value's raw bits with the previous
 * value's bits. Equal neighbours cost one zero bit; any other XOR is written from its leading and
 * trailing zero counts plus the bits between its outer set bits. Unlike the double codec, the
 * leading count comes first and drives the table lookup. encode and decode bracket the stream with
 * an element count, while the list variants need the lengths from the caller.
 */
package me.ele.codec;

import me.ele.codec.bits.BitReader;
import me.ele.codec.bits.BitWriter;
import me.ele.codec.bits.Bytes;

import java.util.ArrayList;
import java.util.List;

public class FloatCodec {
    private FloatCodec() {
    }

    public static byte[] encode(float[] values) {
        if (values.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        LongCodec.writeCount(writer, values.length);
        writeFloats(writer, values);
        return Bytes.longsToBytes(writer.toLongArray());
    }

    public static void writeAll(BitWriter writer, List<float[]> arrays) {
        for (float[] data : arrays) {
            writeFloats(writer, data);
        }
    }

    // Each value is stored as the XOR of its raw bits with the previous value's bits.
    private static void writeFloats(BitWriter writer, float[] values) {
        // Starting from 0 makes the first XOR equal the first value's own bits; readFloats also
        // starts from 0, so the two must stay in step.
        int pValue = 0;
        for (float x : values) {
            int currentValue = Float.floatToRawIntBits(x);
            writeInt(writer, pValue ^ currentValue);
            pValue = currentValue;
        }
    }

    public static void writeInt(BitWriter writer, int xorBits) {
        if (xorBits == 0) {
            writer.writeZero();
        } else {
            int leading = Integer.numberOfLeadingZeros(xorBits);
            int leadingCode = Bytes.CODES_32[leading];

            int trailing = Integer.numberOfTrailingZeros(xorBits);

            // Example: 0x00000F00 has leading 20 and trailing 8, so meaningfulLen is 2 and meanInt
            // holds bits 10..9, here 0b11.
            int meaningfulLen = 32 - leading - trailing - 2;

            if (meaningfulLen <= 0) {
                writer.writeGamma(leading, Bytes.BITS_FOR_32, trailing, leadingCode);
            } else {
                long meanInt = (xorBits >> (trailing + 1)) & BitWriter.LOW_MASKS[meaningfulLen - 1];
                writer.writeGammaWithBits(leading, Bytes.BITS_FOR_32, trailing, leadingCode, meanInt, meaningfulLen);
            }
        }
    }

    public static float[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return new float[0];
        }
        BitReader reader = new BitReader(Bytes.bytesToLongs(data));
        return readFloats(reader, checkLength(LongCodec.readCount(reader), data));
    }

    private static int checkLength(long count, byte[] data) {
        // At least one bit is spent per element, so a larger count means corrupt input and is
        // rejected before allocation.
        if (count < 0 || count > Integer.MAX_VALUE || count > (long) data.length * Byte.SIZE) {
            throw new IllegalArgumentException("Invalid array length: " + count);
        }
        return (int) count;
    }

    public static List<float[]> readFloatArrays(BitReader reader, int[] lengths) {
        List<float[]> values = new ArrayList<>(lengths.length);
        for (int l : lengths) {
            values.add(readFloats(reader, l));
        }
        return values;
    }

    private static float[] readFloats(BitReader reader, int length) {
        float[] values = new float[length];
        int preValue = 0;
        for (int i = 0; i < length; i++) {
            preValue = readInt(reader, preValue);
            values[i] = Float.intBitsToFloat(preValue);
        }
        return values;
    }

    public static int readInt(BitReader reader, int pValue) {
        if (!reader.readBit()) {
            return pValue;
        }
        // The read order mirrors writeInt's arguments: first the leading count in BITS_FOR_32
        // bits, then the trailing count in leadingCode bits. A zero table entry means nothing more
        // is read and the XOR is 1.
        int leading = (int) reader.readBits(Bytes.BITS_FOR_32);
        int leadingCode = Bytes.CODES_32[leading];
        int xorBits = 1;
        if (leadingCode > 0) {
            int trailing = (int) reader.readBits(leadingCode);
            int meaningfulLen = 32 - leading - trailing - 2;
            xorBits = (int) Bytes.readCode(reader, meaningfulLen);
            xorBits <<= trailing;
        }
        return pValue ^ xorBits;
    }
}
