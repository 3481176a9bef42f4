/*
 * Makes random identifiers by drawing 16 bytes from a SecureRandom and encoding them as unpadded
 * URL-safe base64, so each id is 22 characters long.
 */
package me.ele.tabcontainer.voice;

import java.security.SecureRandom;

public final class RandomTokens {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    private RandomTokens() {
    }

    public static String generateId() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return encodeBase64Url(bytes);
    }

    // Unpadded URL-safe base64.
    private static String encodeBase64Url(byte[] bytes) {
        // Capacity is ceil(bits/6); for 16 bytes, (128 + 5) / 6 = 22.
        StringBuilder result = new StringBuilder((bytes.length * 8 + 5) / 6);
        int buffer = 0;
        int bitsInBuffer = 0;

        for (byte value : bytes) {
            // The buffer keeps growing past 32 bits, but only its low bitsInBuffer bits are ever
            // read, so the high bits shifted out do not matter.
            buffer = (buffer << 8) | (value & 0xFF);
            bitsInBuffer += 8;

            while (bitsInBuffer >= 6) {
                bitsInBuffer -= 6;
                result.append(ALPHABET[(buffer >> bitsInBuffer) & 0x3F]);
            }
        }

        // With 16 bytes, 21 characters use 126 bits, and the last 2 bits are shifted left by 4 to
        // fill the final character.
        if (bitsInBuffer > 0) {
            result.append(ALPHABET[(buffer << (6 - bitsInBuffer)) & 0x3F]);
        }

        return result.toString();
    }
}
