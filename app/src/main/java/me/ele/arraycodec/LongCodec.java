/*
 * Packs long arrays into a bit stream as second differences, each written with a prefix-coded tier
 * chosen by magnitude. Every value first passes through plusOne. It then becomes either a second
 * difference written by writeLong or, when outside MIN_DELTA..MAX_DELTA, a raw 64-bit escape.
 * decodeDeltas reverses these steps and applies minusOne. encodeArray and readLongArray carry a
 * length prefix, while encodeAll and decodeAll rely on sizes kept elsewhere, given in the same
 * order.
 */
package me.ele.arraycodec;

import me.ele.data.array.codec.bits.BitReader;
import me.ele.data.array.codec.bits.BitUtil;
import me.ele.data.array.codec.bits.BitWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LongCodec {

    /**
     * With BIT64.bit = 58 this is 2^55 - 1, and MIN_DELTA is -2^55. Within these bounds a first
     * difference stays within ±(2^56 - 1) and a second difference within ±(2^57 - 2), which still
     * fits the 58-bit BIT64 payload after zigzag encoding.
     */
    public static final long MAX_DELTA = (1L << (BitTier.BIT64.bit - 3)) - 1;
    public static final long MIN_DELTA = -1L << (BitTier.BIT64.bit - 3);
    public static final long LARGE_LIMIT = 1L << 59; // 576460752303423488L;
    private static final int MAX_BIT_WIDTH = 63;
    private static final byte DEFAULT_BYTE = 0;
    private static final int DECODE_CHUNK = 1024;

    private LongCodec() {
    }

    /**
     * Each tier pairs a payload width with a prefix code. Codes 2, 6, 14, 30 and 62 take totalBit
     * - bit = 2, 3, 4, 5 and 6 bits, that is, one to five ones followed by a zero. A lone zero bit
     * stands for 0, and code 63 (six ones) marks a raw 64-bit number.
     */
    enum BitTier {
        BIT8(8 - 2, 2, 8),
        BIT16(16 - 3, 6, 16),
        BIT24(24 - 4, 14, 24),
        BIT37(37 - 5, 30, 37),
        BIT64(64 - 6, 62, 64),;
        // 最大存储bit数
        public final int bit;
        public final long max;
        public final int huffman;
        public final long flag;
        public final int totalBit;

        BitTier(int bit, int huffman, int totalBit) {
            this.bit = bit;
            this.max = (1L << bit) - 1;
            this.huffman = huffman;
            // Places the prefix code directly above the payload, so flag | l writes both in one
            // totalBit-wide call.
            this.flag = ((long)huffman) << bit;
            this.totalBit = totalBit;
        }

        /**
         * Maps a prefix code to its payload width; a code not in the table, such as 63, gets 64.
         */
        static int getZigzagBit(int huffman) {
            for (BitTier tier : values()) {
                if (huffman == tier.huffman) return tier.bit;
            }
            return 64;
        }

        static void write(BitWriter bitWriter, long l) {
            // Tiers are tried from the narrowest, and the first whose max covers l is used; for
            // example, l = 100 exceeds BIT8.max (63) and takes BIT16, 16 bits in all.
            for (BitTier tier : values()) {
                if (l <= tier.max) {
                    bitWriter.writeBits(tier.flag | l, tier.totalBit);
                    break;
                }
            }
        }

        /**
         * 对于超出差值范围的大数字，固定为64bit存储
         */
        static void writeBigNumber(BitWriter bitWriter, long l, int maxBit) {
            // Writing 63 in six bits gives the all-ones code that getZigzagBit maps to 64 payload
            // bits.
            bitWriter.writeBits(maxBit, 6);
            // 接着存储原数字
            bitWriter.writeBits(l, MAX_BIT_WIDTH + 1);
        }

    }


    public static void encodeAll(BitWriter bitWriter, List<long[]> arrays) {
        for (long[] array : arrays) {
            encodeDeltas(bitWriter, array);
        }
    }

    @Deprecated
    public static byte[] encode(long[] longs) {
        if (longs.length == 0) return new byte[0];
        BitWriter bitWriter = new BitWriter();
        writeLong(bitWriter, longs.length);
        encodeDeltas(bitWriter, longs);
        return BitUtil.bitsToBytes(bitWriter.toBitString());
    }

    @Deprecated
    public static long[] decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return new long[0];
        BitReader bitReader = new BitReader(BitUtil.bytesToBits(bytes));
        int size = (int) readLong(bitReader);
        return decodeDeltas(bitReader, size);
    }

    public static void encodeArray(BitWriter bitWriter, long[] array) {
        writeLong(bitWriter, array.length);
        encodeDeltas(bitWriter, array);
    }

    private static void encodeDeltas(BitWriter bitWriter, long[] longs) {
        // Both accumulators start at zero for each array. Escaped values leave them untouched,
        // matching decodeDeltas, which skips them the same way.
        long prevL = 0;
        long prevDeltaA = 0;
        for (long cur : longs) {
            cur = plusOne(cur);
            if (cur > MAX_DELTA || cur < MIN_DELTA) {
                // 超过 huffman 最大存储范围，直接写成大数字
                BitTier.writeBigNumber(bitWriter, cur, MAX_BIT_WIDTH);
            } else {
                // Example: 10, 20, 30 become 11, 21, 31, with first differences 11, 10, 10 and
                // written values 11, -1, 0; the last of these costs one bit.
                long curDeltaA = cur - prevL;
                writeLong(bitWriter, curDeltaA - prevDeltaA);
                prevDeltaA = curDeltaA;
                prevL = cur;
            }
        }
    }

    /**
     * 非负数加一，Long.MAX_VALUE 映射为 0；minusOne 为其逆运算。
     */
    private static long plusOne(long cur) {
        // For example, 0 becomes 1, 5 becomes 6 and -1 stays -1; the MAX_VALUE branch keeps the +1
        // from overflowing.
        if (cur == Long.MAX_VALUE) {
            cur = DEFAULT_BYTE;
        } else if (cur >= 0) {
            cur = cur + 1;
        }
        return cur;
    }

    private static long minusOne(long cur) {
        // Applied to every decoded value, escaped ones included, because plusOne runs before the
        // escape check.
        if (cur == DEFAULT_BYTE) {
            cur = Long.MAX_VALUE;
        } else if (cur >= 0) {
            cur = cur - 1;
        }
        return cur;
    }

    public static void writeLong(BitWriter bitWriter, long l) {
        // Zero takes a single bit and no tier, so nonzero zigzag codes are shifted down by one;
        // readLong adds the one back.
        if (l == 0) {
            bitWriter.writeZero();
        } else {
            // 非0值经 zigzag 编码后减一再写入
            long zigzag = BitUtil.zigzagEncode(l) - 1;
            BitTier.write(bitWriter, zigzag);
        }
    }

    public static long readLong(BitReader bitReader) {
        // Code 0 is the single zero bit that writeLong writes for 0.
        int huffman = bitReader.readHuffman(6);
        if (huffman == DEFAULT_BYTE) {
            return 0;
        }
        int bit = BitTier.getZigzagBit(huffman);
        long zigzag = bitReader.readBits(bit);
        // Code 63 carries a raw value with no zigzag step, as writeBigNumber writes it.
        if (huffman == MAX_BIT_WIDTH) return zigzag;
        return BitUtil.zigzagDecode(zigzag + 1);
    }

    public static long[] readLongArray(BitReader bitReader) {
        // The length itself is read with readLong, matching the prefix written by encodeArray.
        return decodeDeltas(bitReader, (int) readLong(bitReader));
    }

    private static long[] decodeDeltas(BitReader bitReader, int size) {
        long[] result = new long[Math.min(size, DECODE_CHUNK)];
        long prevA = 0;
        long prevL = 0;
        for (int i = 0; i < size; i++) {
            if (i == result.length) {
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            }
            // prevA holds the current first difference and prevL the running value; code 0 keeps
            // prevA, so prevL advances by the same step again.
            int bitFlag = bitReader.readHuffman(6);
            if (bitFlag == MAX_BIT_WIDTH) {
                result[i] = bitReader.readBits(BitTier.getZigzagBit(bitFlag));
            } else {
                if (bitFlag != DEFAULT_BYTE) {
                    long delta = bitReader.readBits(BitTier.getZigzagBit(bitFlag)) + 1;
                    delta = BitUtil.zigzagDecode(delta);
                    prevA += delta;
                }
                prevL += prevA;
                result[i] = prevL;
            }
            result[i] = minusOne(result[i]);
        }
        return result;
    }

    private static int grownCapacity(int length, int size) {
        return (int) Math.min((long) size, length * 2L);
    }

    public static List<long[]> decodeAll(BitReader bitReader, int[] arraySizes) {
        List<long[]> result = new ArrayList<>(arraySizes.length);
        for (int size : arraySizes) {
            result.add(decodeDeltas(bitReader, size));
        }
        return result;
    }
}
