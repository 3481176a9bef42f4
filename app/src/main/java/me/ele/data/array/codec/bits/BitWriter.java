package me.ele.data.array.codec.bits;

/**
 * Appends bits, most significant first, to a string of '0' and '1' characters. toBitString gives
 * that string and toBytes packs it into bytes (see BitUtil.bitsToBytes).
 */
public class BitWriter {

    /**
     * MASKS[n - 1] keeps the low n bits of a value.
     */
    public static final long[] MASKS = new long[64];

    static {
        for (int i = 0; i < 63; i++) {
            MASKS[i] = (1L << (i + 1)) - 1;
        }
        MASKS[63] = -1L;
    }

    private final StringBuilder bits = new StringBuilder();

    public void writeZero() {
        bits.append('0');
    }

    public void writeOne() {
        bits.append('1');
    }

    /**
     * Writes the low size bits of value, highest first. A size of 0 writes nothing.
     */
    public void writeBits(long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            bits.append(((value >>> i) & 1L) != 0 ? '1' : '0');
        }
    }

    /**
     * A non-zero XOR delta whose set bits are only its highest and lowest one: a one bit, the
     * leading zeros in leadWidth bits, then the trailing zeros in trailWidth bits.
     */
    public void writeXorBounds(int leadZeros, int leadWidth, int trailZeros, int trailWidth) {
        writeOne();
        writeBits(leadZeros, leadWidth);
        writeBits(trailZeros, trailWidth);
    }

    /**
     * As writeXorBounds, followed by the bitLen bits between the highest and lowest set bit.
     */
    public void writeXorBlock(int leadZeros, int leadWidth, int trailZeros, int trailWidth, long middle, int bitLen) {
        writeXorBounds(leadZeros, leadWidth, trailZeros, trailWidth);
        writeBits(middle, bitLen);
    }

    /**
     * A non-zero 64-bit XOR delta: a one bit, the trailing zeros in prefixBits bits, then the
     * leading zeros in leadWidth bits.
     */
    public void writeHeader(int trailingZeros, int prefixBits, int leadingZeros, int leadWidth) {
        writeOne();
        writeBits(trailingZeros, prefixBits);
        writeBits(leadingZeros, leadWidth);
    }

    /**
     * As writeHeader, followed by the meaningBits bits between the highest and lowest set bit.
     */
    public void writeDeltaBits(int trailingZeros, int prefixBits, int leadingZeros, int leadWidth, long meaningValue, int meaningBits) {
        writeHeader(trailingZeros, prefixBits, leadingZeros, leadWidth);
        writeBits(meaningValue, meaningBits);
    }

    public String toBitString() {
        return bits.toString();
    }

    public byte[] toBytes() {
        return BitUtil.bitsToBytes(toBitString());
    }
}
