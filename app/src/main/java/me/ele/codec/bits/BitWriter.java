/*
 * Packs bits into a growing array of 64-bit words, filling each word from its most significant bit
 * down, and holds the mask tables BitReader also uses. Bits collect in pending, and freeBits
 * counts its unused low positions. A full word is stored and a fresh one is started, and the array
 * doubles when two or fewer slots remain.
 */
package me.ele.codec.bits;

import java.util.Arrays;

public class BitWriter {

    final static int INITIAL_SIZE = 1024;
    /**
     * LOW_MASKS[i] has the i + 1 lowest bits set; for example, LOW_MASKS[2] is 0b111.
     */
    public final static long[] LOW_MASKS = new long[64];

    static {
        long mask = 0L;
        long l = 1L;
        for (int i = 0; i < LOW_MASKS.length; i++) {
            mask |= l;
            l <<= 1;
            LOW_MASKS[i] = mask;
        }
    }

    /**
     * BIT_MASKS[i] has only bit i set.
     */
    final static long[] BIT_MASKS = new long[64];

    static {

        for (int i = 0; i < BIT_MASKS.length; i++) {
            BIT_MASKS[i] = 1L << i;
        }
    }

    private long[] words;
    private int wordIndex = 0;

    private long pending;
    private int freeBits = 64;


    public BitWriter(int initialWordCount) {
        words = new long[initialWordCount];
        pending = words[wordIndex];
    }

    public BitWriter() {
        this(INITIAL_SIZE);
    }

    private void grow() {
        long[] newWords = new long[words.length * 2];
        System.arraycopy(words, 0, newWords, 0, words.length);
        words = newWords;
    }

    private void flushIfFull() {
        if (freeBits == 0) {
            prepareWord();
        }
    }

    /**
     * Stores the pending word, growing the underlying word array first when it is nearly full.
     */
    private void prepareWord() {
        if (words.length - wordIndex <= 2) {
            grow();
        }
        flushWord();
    }

    private void flushWord() {
        words[wordIndex++] = pending;
        pending = 0;
        freeBits = 64;
    }

    public void writeOne() {
        // Decrementing first means the first bit written lands in bit 63.
        freeBits--;
        pending |= BIT_MASKS[freeBits];
        flushIfFull();
    }

    public void writeZero() {
        freeBits--;
        flushIfFull();
    }

    /**
     * code must have no bits set above size, because it is ORed in unmasked. When the value
     * overflows the word, its high part fills the remaining bits and its low diff bits start the
     * next word. For example, with freeBits 3, size 5 and code 0b10110, 0b101 closes the word and
     * 0b10 fills bits 63 and 62 of the next.
     */
    public void writeBits(long code, int size) {
        if (size == freeBits) {
            pending |= code;
            prepareWord();
        } else if (size < freeBits) {
            freeBits -= size;
            pending |= code << (freeBits);
        } else {            // size > freeBits
            int diff = size - freeBits;
            pending |= (code >>> diff);
            prepareWord();
            freeBits -= diff;
            pending |= code << (freeBits);
        }
    }

    public void flush() {
        // writes the current word even if it is empty
        prepareWord();
    }


    public long[] toLongArray() {
        // The result has wordIndex + 1 words, so an empty pending word still appears as a trailing
        // zero word.
        long[] newArray = Arrays.copyOf(words, wordIndex + 1);
        newArray[newArray.length - 1] = pending;
        return newArray;
    }


    // writes a marker bit above value (length bits), followed by offset (offsetLength bits)
    public void writeGamma(int value, int length, int offset, int offsetLength) {
        // For example, value 0b01, length 2, offset 1 and offsetLength 1 give 0b1011, written in 4
        // bits. value must fit in length bits and offset in offsetLength bits.
        long code = (((1L << length) | value) << offsetLength) | offset;
        writeBits(code, length + 1 + offsetLength);
    }

    public void writeGammaWithBits(int value, int length, int offset, int offsetLength, long bits, int bitsLength) {
        long code = (((1L << length) | value) << offsetLength) | offset;
        writeBits((code << bitsLength) | bits, length + 1 + offsetLength + bitsLength);
    }


    // same as writeGammaWithBits, but split into two writes when the total does not fit in one word
    public void writeCombined(int value, int magnitude, int code4, int code4length, long dynamicCode, int codeLength) {
        int length1 = magnitude + code4length + 1;
        int size = length1 + codeLength;
        long code1 = (value | (1L << magnitude)) << code4length | code4;
        // A total below 64 bits goes in one write; otherwise the marker part and dynamicCode are
        // written separately.
        if (size < 64) {
            writeBits((code1 << codeLength) | dynamicCode, size);
        } else {
            writeBits(code1, length1);
            writeBits(dynamicCode, codeLength);
        }
    }
}
