package me.ele.data.array.codec.bits;

/**
 * Reads back, in order, the bits that BitWriter wrote, from its bit string or its packed bytes.
 */
public class BitReader {

    private final String bits;
    private int position;

    public BitReader(String bits) {
        this.bits = bits == null ? "" : bits;
    }

    public BitReader(byte[] bytes) {
        this(BitUtil.bytesToBits(bytes));
    }

    public boolean hasMore() {
        return position < bits.length();
    }

    /**
     * Past the end every bit reads as zero.
     */
    public boolean readBit() {
        if (position >= bits.length()) {
            position++;
            return false;
        }
        return bits.charAt(position++) == '1';
    }

    /**
     * Reads numBits bits (up to 64), highest first. 0 bits read as 0.
     */
    public long readBits(int numBits) {
        long value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | (readBit() ? 1L : 0L);
        }
        return value;
    }

    /**
     * Reads a prefix code of ones ended by a zero, at most maxBits long, and returns its bits as a
     * number: "0" is 0, "10" is 2, "110" is 6, and maxBits ones is (1 << maxBits) - 1.
     */
    public int readHuffman(int maxBits) {
        int value = 0;
        for (int i = 0; i < maxBits; i++) {
            boolean bit = readBit();
            value = (value << 1) | (bit ? 1 : 0);
            if (!bit) {
                break;
            }
        }
        return value;
    }
}
