/*
 * Compresses long arrays as deltas of deltas, so evenly spaced sequences cost one bit per element
 * after the first two. writeCount is the shared integer format: a zero is one zero bit, and any
 * other value goes through Bytes.zigzagEncode, is reduced by one and is written in the smallest
 * BitWidth form. Values too big for a delta are escaped as a 6-bit 63 followed by all 64 bits. The
 * other codecs reuse writeCount and readCount for their headers.
 */
package me.ele.codec;

import me.ele.codec.bits.BitReader;
import me.ele.codec.bits.BitWriter;
import me.ele.codec.bits.Bytes;

import java.util.ArrayList;
import java.util.List;

public class LongCodec {
    private LongCodec() {
    }

    public static final long BIT59_MARK = 1L << 59;
    /**
     * Keeping stored values within ±2^55 bounds each delta of deltas to under 2^57 in magnitude,
     * sized for the 58-bit BIT64 form.
     */
    public static final long MAX_DELTA = (1L << (BitWidth.BIT64.bit - 3)) - 1;
    public static final long MIN_DELTA = (-1L) << (BitWidth.BIT64.bit - 3);
    private static final int ESCAPE_BITS = 63;
    private static final byte ZERO_BYTE = 0;

    @Deprecated
    public static byte[] encode(long[] longs) {
        if (longs.length == 0) {
            return new byte[0];
        }
        BitWriter writer = new BitWriter();
        writeCount(writer, longs.length);
        writeDeltas(writer, longs);
        return Bytes.longsToBytes(writer.toLongArray());
    }

    public static void writeAll(BitWriter writer, List<long[]> longs) {
        for (long[] data : longs) {
            writeDeltas(writer, data);
        }
    }

    public static void writeLongArray(BitWriter writer, long[] longs) {
        writeCount(writer, longs.length);
        writeDeltas(writer, longs);
    }

    // Values are stored as deltas of deltas; values out of range are escaped and stored in full.
    private static void writeDeltas(BitWriter writer, long[] longs) {
        long preValue = 0;
        long preDelta = 0;
        for (long value : longs) {
            // Non-negative values are shifted up by one and Long.MAX_VALUE is mapped to 0,
            // so the shift cannot overflow; reading converts the value back.
            value = toStored(value);
            if (value > MAX_DELTA || value < MIN_DELTA) {
                // The escape leaves preValue and preDelta untouched, matching readLongs, which
                // also skips its running sums on the escape prefix.
                BitWidth.writeBigNumber(writer, value, ESCAPE_BITS);
            } else {
                long delta = value - preValue;
                // Example: 10, 20, 30 are stored as 11, 21, 31. This gives deltas 11, 10, 10 and
                // written deltas of deltas 11, -1, 0, the last costing one bit.
                writeCount(writer, delta - preDelta);
                preDelta = delta;
                preValue = value;
            }
        }
    }

    public static void writeCount(BitWriter writer, long value) {
        if (value == 0) {
            writer.writeZero();
        } else {
            // Zero already has its own one-bit form, so non-zero values are reduced by one here,
            // and readCount adds the one back.
            BitWidth.write(writer, Bytes.zigzagEncode(value) - 1);
        }
    }

    public static long readCount(BitReader reader) {
        // The prefix is matched against the BitWidth huffman values to choose how many value bits
        // follow; 0 means zero and 63 means escape.
        int width = reader.readUnary(6);
        if (width == 0) {
            return 0;
        }
        long value = reader.readBits(BitWidth.getZigzagBit(width));
        if (width != ESCAPE_BITS) {
            value = Bytes.zigzagDecode(value + 1);
        }
        return value;
    }

    @Deprecated
    public static long[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return new long[0];
        }
        BitReader reader = new BitReader(Bytes.bytesToLongs(data));
        return readLongs(reader, checkLength(readCount(reader), data));
    }

    private static int checkLength(long count, byte[] data) {
        if (count < 0 || count > Integer.MAX_VALUE || count > (long) data.length * Byte.SIZE) {
            throw new IllegalArgumentException("Invalid array length: " + count);
        }
        return (int) count;
    }

    public static List<long[]> readLongArrays(BitReader reader, int[] lengths) {
        List<long[]> values = new ArrayList<>(lengths.length);
        for (int l : lengths) {
            values.add(readLongs(reader, l));
        }
        return values;
    }

    public static long[] readLongArray(BitReader reader) {
        int length = (int) readCount(reader);
        return readLongs(reader, length);
    }

    private static long[] readLongs(BitReader reader, int length) {
        long[] values = new long[length];
        long pValue = 0;
        // pValue sums deltas of deltas into the current delta, and pDelta sums deltas into the
        // stored value, the reverse of the names in writeDeltas.
        long pDelta = 0;
        for (int i = 0; i < length; i++) {
            int width = reader.readUnary(6);
            if (width == ESCAPE_BITS) {
                values[i] = reader.readBits(BitWidth.getZigzagBit(width));
            } else {
                if (width != 0) {
                    pValue += Bytes.zigzagDecode(reader.readBits(BitWidth.getZigzagBit(width)) + 1);
                }
                values[i] = (pDelta += pValue);
            }

            values[i] = fromStored(values[i]);
        }
        return values;
    }

    /**
     * Examples: 0 becomes 1, 5 becomes 6, -5 stays -5 and Long.MAX_VALUE becomes 0; fromStored
     * reverses each case.
     */
    private static long toStored(long value) {
        if (value == Long.MAX_VALUE) {
            value = 0;
        } else if (value >= 0) {
            ++value;
        }
        return value;
    }

    private static long fromStored(long value) {
        if (value == 0) {
            value = Long.MAX_VALUE;
        } else if (value >= 0) {
            --value;
        }
        return value;
    }

    enum BitWidth {
        BIT8(6, 2, 8),
        BIT16(13, 6, 16),
        BIT24(20, 14, 24),
        BIT37(32, 30, 37),
        BIT64(58, 62, 64),;

        public final int bit;
        public final long max;
        public final int huffman;
        public final long flag;
        public final int totalBit;

        BitWidth(int bit, int huffman, int totalBit) {
            this.bit = bit;
            // Each form is a prefix of totalBit - bit bits holding huffman, followed by bit value
            // bits. BIT16, for example, is 110 then 13 bits, 16 in all.
            this.max = (1L << bit) - 1;
            this.huffman = huffman;
            this.flag = ((long) huffman) << bit;
            this.totalBit = totalBit;
        }

        static int getZigzagBit(int huffmanAsBit) {
            for (BitWidth width : BitWidth.values()) {
                if (huffmanAsBit == width.huffman) {
                    return width.bit;
                }
            }
            // No form has huffman 63, so the escape prefix falls through to a full 64-bit read.
            return 64;
        }

        static void write(BitWriter writer, long value) {
            for (BitWidth width : BitWidth.values()) {
                // Forms are tried narrowest first. A value of 100 exceeds BIT8.max 63, so it is
                // written as BIT16.
                if (value <= width.max) {
                    writer.writeBits(value | width.flag, width.totalBit);
                    break;
                }
            }
        }

        static void writeBigNumber(BitWriter writer, long value, int bit) {
            writer.writeBits(bit, 6); // 63 (max bits) = 2^6 - 1
            writer.writeBits(value, 64);
        }
    }
}
