/*
 * Reads bits back from an array of 64-bit words, most significant bit first, in the order
 * BitWriter packs them. A word is always loaded, and the reader moves to the next one as soon as
 * the current word runs out.
 */
package me.ele.codec.bits;

public class BitReader {

    private final long[] words;
    private long currentWord;
    private int wordIndex = 0;
    private int bitsLeft = 0;

    public BitReader(long[] data) {
        this.words = data;
        loadWord();
    }


    public boolean readBit() {
        // bitsLeft - 1 is the index of the next unread bit, counting from the low end.
        boolean bit = (currentWord & BitWriter.BIT_MASKS[bitsLeft - 1]) != 0;
        bitsLeft--;
        refillIfEmpty();
        return bit;
    }

    private void loadWord() {
        currentWord = words[wordIndex++];
        bitsLeft = 64;
    }

    private void refillIfEmpty() {
        if (bitsLeft == 0) {
            loadWord();
        }
    }

    public long readBits(int numBits) {
        long result;
        if (numBits <= bitsLeft) {
            result = (currentWord >>> (bitsLeft - numBits)) & BitWriter.LOW_MASKS[numBits - 1];
            bitsLeft -= numBits;
            refillIfEmpty();
        } else {
            // the value spans the rest of this word and the start of the next one
            long remainingBits = currentWord & BitWriter.LOW_MASKS[bitsLeft - 1];
            int bitsFromNext = numBits - bitsLeft;
            loadWord();
            // For example, with bitsLeft 3 and numBits 5, the three low bits of the old word
            // become the high part of the result, and the top two bits of the new word become its
            // low part.
            result = (remainingBits << bitsFromNext) | (currentWord >>> (bitsLeft - bitsFromNext));
            bitsLeft -= bitsFromNext;
        }
        return result;
    }

    // reads at most value bits, stopping after the first zero bit
    public int readUnary(int value) {
        // The result is the bits read as a binary number, with the terminating zero included. Bits
        // 1, 1, 0 give 6, while value one-bits in a row give 2^value - 1.
        int k = 0;
        int x = 0;
        while (k < value) {
            x = x << 1;
            if (readBit()) {
                x = x | 1;
            } else {
                break;
            }
            k++;
        }
        return x;
    }
}
