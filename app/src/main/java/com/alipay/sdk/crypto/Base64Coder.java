/*
 * Encodes bytes to standard Base64 text (alphabet A–Z, a–z, 0–9, '+', '/' with '=' padding) and
 * decodes such text back, returning null for malformed input. The static block fills ENCODE_TABLE
 * (value to character) and DECODE_TABLE (ASCII code to value, -1 outside the alphabet) before any
 * method runs. decodeBase64 first compacts the characters with stripWhitespace, then checks each
 * one against DECODE_TABLE through isValidBase64Char and isPadChar. Every method forwards to
 * ipc$dispatch when AndroidInstantRuntime.support reports a replacement for its id.
 */
package com.alipay.sdk.crypto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Base64Coder {
    private static transient IpChange $ipChange;
    public static final int DECODE_TABLE_SIZE = 128;
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final int BITS_PER_GROUP = 24;
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_TWO_BYTES = 16;
    public static final int CHARS_PER_GROUP = 4;
    public static final int SIGN_BIT = -128;
    public static final char PAD_CHAR = '=';
    public static final byte[] DECODE_TABLE;
    public static final char[] ENCODE_TABLE;

    static {
        ReportUtil.addClassCallTime(1694533388);
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        int digitOffset = 0;
        // Slots start at -1 so that '=' and every other non-alphabet ASCII code reads as invalid
        // in isValidBase64Char.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int codePoint = 90; codePoint >= 65; codePoint--) {
            DECODE_TABLE[codePoint] = (byte) (codePoint - 'A');
        }
        for (int codePoint = 122; codePoint >= 97; codePoint--) {
            DECODE_TABLE[codePoint] = (byte) ((codePoint - 'a') + 26);
        }
        for (int codePoint = 57; codePoint >= 48; codePoint--) {
            DECODE_TABLE[codePoint] = (byte) ((codePoint - 48) + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        for (int i2 = 0; i2 <= 25; i2++) {
            ENCODE_TABLE[i2] = (char) (i2 + 65);
        }
        int i3 = 26;
        int i4 = 0;
        while (i3 <= 51) {
            ENCODE_TABLE[i3] = (char) (i4 + 97);
            i3++;
            i4++;
        }
        int i5 = 52;
        while (i5 <= 61) {
            ENCODE_TABLE[i5] = (char) (digitOffset + 48);
            i5++;
            digitOffset++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static boolean isValidBase64Char(char ch) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172964");
        if (supported) {
            return (Boolean) ipChange.ipc$dispatch("172964", new Object[]{ch});
        }
        // The ch < 128 test comes first so characters beyond ASCII are rejected without indexing
        // past the 128-entry table.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static String encodeBase64(byte[] input) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172987");
        if (supported) {
            return (String) ipChange.ipc$dispatch("172987", new Object[]{input});
        }
        int groupCount;
        if (input == null) {
            return null;
        }
        // Output is four characters per started 3-byte group: 1 byte gives 8 bits, remainder 8,
        // one group and 4 characters, two of them padding.
        int totalBits = input.length * 8;
        if (totalBits == 0) {
            return "";
        }
        int remainder = totalBits % 24;
        int fullGroups = totalBits / 24;
        int charsIndex = 0;
        if (remainder != 0) {
            groupCount = fullGroups + 1;
        } else {
            groupCount = fullGroups;
        }
        char[] encodedChars = new char[(groupCount * 4)];
        int pos = 0;
        for (int group = 0; group < fullGroups; group++) {
            int pos2 = pos + 1;
            byte byte1 = input[pos];
            int pos3 = pos2 + 1;
            byte byte2 = input[pos2];
            int pos4 = pos3 + 1;
            byte byte3 = input[pos3];
            byte maskedValue = (byte) (byte2 & 15);
            byte maskedLow = (byte) (byte1 & 3);
            // Shifting a negative byte copies its sign bit into the top, so the XOR clears those
            // two (four, six) bits to get the unsigned result; for byte1 0x80, >> 2 gives -32 and
            // ^ 192 leaves 32, the same as 0x80 >>> 2.
            byte shiftedOne = (byte) ((byte1 & Byte.MIN_VALUE) == 0 ? byte1 >> 2 : (byte1 >> 2) ^ 192);
            byte shiftedTwo = (byte) ((byte2 & Byte.MIN_VALUE) == 0 ? byte2 >> 4 : (byte2 >> 4) ^ 240);
            byte shiftedThree = (byte) ((byte3 & Byte.MIN_VALUE) == 0 ? byte3 >> 6 : (byte3 >> 6) ^ 252);
            int codePosition = charsIndex + 1;
            // Each 3 bytes yield four 6-bit indices; for "Man" (77, 97, 110) they are 19, 22, 5
            // and 46, giving "TWFu".
            encodedChars[charsIndex] = ENCODE_TABLE[shiftedOne];
            int codePosition2 = codePosition + 1;
            encodedChars[codePosition] = ENCODE_TABLE[(maskedLow << 4) | shiftedTwo];
            int codePosition3 = codePosition2 + 1;
            encodedChars[codePosition2] = ENCODE_TABLE[(maskedValue << 2) | shiftedThree];
            encodedChars[codePosition3] = ENCODE_TABLE[byte3 & 63];
            charsIndex = codePosition3 + 1;
            pos = pos4;
        }
        // One leftover byte yields two characters and two pads, so 77 alone becomes "TQ=="; two
        // leftover bytes yield three characters and one pad, so 77, 97 becomes "TWE=".
        if (remainder == 8) {
            byte byteValue = input[pos];
            byte maskedLow = (byte) (byteValue & 3);
            byte shiftedHigh = (byte) ((byteValue & Byte.MIN_VALUE) == 0 ? byteValue >> 2 : (byteValue >> 2) ^ 192);
            int codePosition4 = charsIndex + 1;
            encodedChars[charsIndex] = ENCODE_TABLE[shiftedHigh];
            int codePosition5 = codePosition4 + 1;
            encodedChars[codePosition4] = ENCODE_TABLE[maskedLow << 4];
            encodedChars[codePosition5] = PAD_CHAR;
            encodedChars[codePosition5 + 1] = PAD_CHAR;
        } else if (remainder == 16) {
            byte byteValue4 = input[pos];
            byte byteValue5 = input[pos + 1];
            byte maskedValue = (byte) (byteValue5 & 15);
            byte maskedLow2 = (byte) (byteValue4 & 3);
            byte shiftedHigh2 = (byte) ((byteValue4 & Byte.MIN_VALUE) == 0 ? byteValue4 >> 2 : (byteValue4 >> 2) ^ 192);
            byte shiftedHigh3 = (byte) ((byteValue5 & Byte.MIN_VALUE) == 0 ? byteValue5 >> 4 : (byteValue5 >> 4) ^ 240);
            int codePosition6 = charsIndex + 1;
            encodedChars[charsIndex] = ENCODE_TABLE[shiftedHigh2];
            int codePosition7 = codePosition6 + 1;
            encodedChars[codePosition6] = ENCODE_TABLE[shiftedHigh3 | (maskedLow2 << 4)];
            encodedChars[codePosition7] = ENCODE_TABLE[maskedValue << 2];
            encodedChars[codePosition7 + 1] = PAD_CHAR;
        }
        return new String(encodedChars);
    }

    public static byte[] decodeBase64(String input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172998")) {
            return (byte[]) ipChange.ipc$dispatch("172998", new Object[]{input});
        }
        byte[] decoded3 = null;
        if (input == null) {
            return null;
        }
        char[] inputChars = input.toCharArray();
        // Spaces, tabs, CR and LF are dropped before the length check, so only the compacted
        // prefix of inputChars is read from here on.
        int inputLength = stripWhitespace(inputChars);
        // A non-whitespace length that isn't a multiple of four returns null, and empty or
        // whitespace-only input returns an empty array.
        if (inputLength % 4 != 0) {
            return null;
        }
        int quadCount = inputLength / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        // The array is sized for full groups; when the last group carries padding, the result is
        // copied into a shorter array below.
        byte[] decoded = new byte[(quadCount * 3)];
        int groupIndex = 0;
        int inputIndex = 0;
        int outputIndex = 0;
        // All groups but the last must be four alphabet characters, so '=' anywhere before the
        // final group makes the whole call return null.
        for (; groupIndex < quadCount - 1; groupIndex++) {
            char char1 = inputChars[inputIndex++];
            if (!isValidBase64Char(char1)) {
                return null;
            }
            char char2 = inputChars[inputIndex++];
            if (!isValidBase64Char(char2)) {
                return null;
            }
            char char3 = inputChars[inputIndex++];
            if (!isValidBase64Char(char3)) {
                return null;
            }
            char char4 = inputChars[inputIndex++];
            if (!isValidBase64Char(char4)) {
                return null;
            }
            byte lookupChar1 = DECODE_TABLE[char1];
            byte lookupChar2 = DECODE_TABLE[char2];
            byte lookupChar3 = DECODE_TABLE[char3];
            byte lookupChar4 = DECODE_TABLE[char4];
            decoded[outputIndex++] = (byte) ((lookupChar1 << 2) | (lookupChar2 >> 4));
            decoded[outputIndex++] = (byte) (((lookupChar2 & 15) << 4) | ((lookupChar3 >> 2) & 15));
            decoded[outputIndex++] = (byte) ((lookupChar3 << 6) | lookupChar4);
        }
        // The last group decides the output length: four alphabet characters add 3 bytes, two plus
        // "==" add 1, and three plus "=" add 2. Any other mix, such as '=' in the first two places
        // or "=x", falls through and returns null.
        char char12 = inputChars[inputIndex++];
        if (isValidBase64Char(char12)) {
            char char22 = inputChars[inputIndex++];
            if (isValidBase64Char(char22)) {
                byte lookupChar12 = DECODE_TABLE[char12];
                byte lookupChar22 = DECODE_TABLE[char22];
                char char32 = inputChars[inputIndex];
                char char42 = inputChars[inputIndex + 1];
                if (isValidBase64Char(char32) && isValidBase64Char(char42)) {
                    byte lookupChar32 = DECODE_TABLE[char32];
                    byte lookupChar42 = DECODE_TABLE[char42];
                    decoded[outputIndex] = (byte) ((lookupChar12 << 2) | (lookupChar22 >> 4));
                    decoded[outputIndex + 1] = (byte) (((lookupChar22 & 15) << 4) | ((lookupChar32 >> 2) & 15));
                    decoded[outputIndex + 2] = (byte) (lookupChar42 | (lookupChar32 << 6));
                    return decoded;
                }
                if (isPadChar(char32) && isPadChar(char42)) {
                    // With "==" the low four bits of the second character must be zero, since they
                    // would belong to a byte that isn't there; "TQ==" passes because 'Q' is 16,
                    // and yields the single byte (19 << 2) | (16 >> 4) = 77.
                    if ((lookupChar22 & 15) != 0) {
                        return null;
                    }
                    byte[] decoded2 = new byte[(groupIndex * 3) + 1];
                    System.arraycopy(decoded, 0, decoded2, 0, groupIndex * 3);
                    decoded2[outputIndex] = (byte) ((lookupChar12 << 2) | (lookupChar22 >> 4));
                    return decoded2;
                }
                if (!isPadChar(char32) && isPadChar(char42)) {
                    byte lookupChar32 = DECODE_TABLE[char32];
                    // With one pad, the low two bits of the third character must likewise be zero;
                    // otherwise the text carries bits beyond the second byte and null is returned.
                    if ((lookupChar32 & 3) != 0) {
                        return null;
                    }
                    decoded3 = new byte[(groupIndex * 3) + 2];
                    System.arraycopy(decoded, 0, decoded3, 0, groupIndex * 3);
                    decoded3[outputIndex] = (byte) ((lookupChar12 << 2) | (lookupChar22 >> 4));
                    decoded3[outputIndex + 1] = (byte) (((lookupChar32 >> 2) & 15) | ((lookupChar22 & 15) << 4));
                }
            }
        }
        return decoded3;
    }

    public static int stripWhitespace(char[] chars) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "173006");
        if (supported) {
            return (Integer) ipChange.ipc$dispatch("173006", new Object[]{chars});
        }
        if (chars == null) {
            return 0;
        }
        // Compacts in place: kept characters slide left over removed ones, and the returned count
        // marks how much of the array is valid, while the tail past it keeps stale characters.
        int cursor = 0;
        for (int i = 0; i < chars.length; i++) {
            if (!isWhitespace(chars[i])) {
                chars[cursor] = chars[i];
                cursor++;
            }
        }
        return cursor;
    }

    public static boolean isPadChar(char ch) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "173012");
        if (supported) {
            return (Boolean) ipChange.ipc$dispatch("173012", new Object[]{ch});
        }
        return ch == '=';
    }

    public static boolean isWhitespace(char ch) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "173018");
        if (supported) {
            return (Boolean) ipChange.ipc$dispatch("173018", new Object[]{ch});
        }
        // Only these four characters count as whitespace; other Unicode spaces are kept and then
        // fail isValidBase64Char.
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }
}
