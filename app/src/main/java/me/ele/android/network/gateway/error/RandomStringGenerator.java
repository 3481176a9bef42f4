/*
 * Produces random strings of a fixed length. Each character is picked uniformly by index from a
 * given alphabet using ThreadLocalRandom, and the alphabet defaults to the 16 uppercase hex
 * characters.
 */
package me.ele.android.network.gateway.error;

import java.util.concurrent.ThreadLocalRandom;

public class RandomStringGenerator {

    private static final String HEX_LETTERS = "ABCDEF";
    private static final String DIGITS = "0123456789";
    private static final String HEX_CHARS = HEX_LETTERS + DIGITS;

    private final char[] symbols;

    /**
     * Only the length of this array is read. generate fills a new array on each call, and neither
     * field is written after construction.
     */
    private final char[] buffer;

    public RandomStringGenerator(int length, String characters) {
        if (length < 1) throw new IllegalArgumentException();
        // The alphabet needs at least two characters. A character repeated in it is picked
        // proportionally more often.
        if (characters.length() < 2) throw new IllegalArgumentException();

        this.symbols = characters.toCharArray();
        this.buffer = new char[length];
    }

    public RandomStringGenerator(int length) {
        this(length, HEX_CHARS);
    }

    public String generate() {
        char[] randomChars = new char[this.buffer.length];

        for (int i = 0; i < randomChars.length; ++i) {
            int rand = ThreadLocalRandom.current().nextInt(this.symbols.length);
            randomChars[i] = this.symbols[rand];
        }

        return new String(randomChars);
    }

}
