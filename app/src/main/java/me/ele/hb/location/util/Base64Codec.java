/*
 * Converts between byte arrays and standard base 64 text, using the '+' and '/' alphabet with '='
 * padding, through two lookup tables built once in the static initializer. encode walks the input
 * three bytes at a time, writes four characters per group and pads a partial last group. decode
 * first compacts a copy of the text by dropping whitespace, then requires a multiple of four
 * characters and rebuilds three bytes per quadruple. The last quadruple is handled on its own
 * because only it may carry padding. Malformed input is reported by decode returning null, and a
 * null argument to either method returns null.
 */
package me.ele.hb.location.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Utility for base 64 encoding and decoding of byte arrays and strings.
 */
public final class Base64Codec {
    private static transient IpChange $ipChange;
    private static final int ASCII_RANGE = 128;
    private static final int ENCODE_ALPHABET_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_TWO_BYTES = 16;
    private static final int CHARS_PER_GROUP = 4;
    private static final int SIGN_BIT_MASK = -128;
    private static final char PAD_CHAR = '=';
    private static final boolean URL_SAFE = false;
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for any character outside the alphabet, '='
     * included.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE;

    static {
        int i;
        // Every slot starts at -1, so characters not filled in below read as invalid.
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' (codes 65..90) map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61 in the
        // loops that follow.
        for (i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        ENCODE_TABLE = new char[64];

        // The encode table is the exact inverse of the decode table: 0..25 uppercase, 26..51
        // lowercase, 52..61 digits, 62 '+' and 63 '/'.
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        i = 0;

        int j;
        for (j = 26; j <= 51; ++j) {
            ENCODE_TABLE[j] = (char) (97 + i);
            ++i;
        }

        i = 0;

        for (j = 52; j <= 61; ++j) {
            ENCODE_TABLE[j] = (char) (48 + i);
            ++i;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    private static boolean isBase64Char(char c) {
        IpChange ipChange = $ipChange;
        // The c < 128 test comes first, so the table lookup stays in bounds. '=' fails here
        // because its entry is -1.
        return AndroidInstantRuntime.support(ipChange, "84622") ? (Boolean) ipChange.ipc$dispatch("84622", new Object[]{c}) : c < 128 && DECODE_TABLE[c] != -1;
    }

    public static String encode(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84612")) {
            return (String) ipChange.ipc$dispatch("84612", new Object[]{data});
        } else if (data == null) {
            return null;
        } else {
            // Worked sizes: 4 bytes give 32 bits, so mod is 8, groupCount is 1 and chunks is 2,
            // which makes an 8-character result ending in "==".
            int totalBits = data.length * 8;
            if (totalBits == 0) {
                return "";
            } else {
                int mod = totalBits % 24;
                int groupCount = totalBits / 24;
                int chunks = mod != 0 ? groupCount + 1 : groupCount;
                char[] encodedBase64 = new char[chunks * 4];
                int ii = 0;
                int j = 0;

                for (int i = 0; i < groupCount; ++i) {
                    byte byte0 = data[ii++];
                    byte byte1 = data[ii++];
                    byte byte2 = data[ii++];
                    byte lowBits = (byte) (byte1 & 15);
                    byte lowTwoBits = (byte) (byte0 & 3);
                    // Shifting a negative byte sign-extends it, so the XOR with 192, 240 or 252
                    // clears the copied sign bits and leaves the unsigned top 6, 4 or 2 bits. For
                    // example, byte0 = -1 gives -1 >> 2 = -1, and -1 ^ 192 cast to byte is 63.
                    byte val1 = (byte) ((byte0 & 128) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 192);
                    byte val2 = (byte) ((byte1 & 128) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 240);
                    byte val3 = (byte) ((byte2 & 128) == 0 ? byte2 >> 6 : (byte2 >> 6) ^ 252);
                    // The four indexes are: the top 6 bits of byte0; the low 2 bits of byte0
                    // joined with the top 4 of byte1; the low 4 bits of byte1 joined with the top
                    // 2 of byte2; and the low 6 bits of byte2.
                    encodedBase64[j++] = ENCODE_TABLE[val1];
                    encodedBase64[j++] = ENCODE_TABLE[val2 | lowTwoBits << 4];
                    encodedBase64[j++] = ENCODE_TABLE[lowBits << 2 | val3];
                    encodedBase64[j++] = ENCODE_TABLE[byte2 & 63];
                }

                // One leftover byte gives two characters plus two '=' (char 61). Byte 77
                // (01001101) gives index 19 ('T') and 1 << 4 = 16 ('Q'), so the result is "TQ==".
                if (mod == 8) {
                    byte per0 = data[ii];
                    byte lowTwoBits = (byte) (per0 & 3);
                    byte val1 = (byte) ((per0 & 128) == 0 ? per0 >> 2 : (per0 >> 2) ^ 192);
                    encodedBase64[j++] = ENCODE_TABLE[val1];
                    encodedBase64[j++] = ENCODE_TABLE[lowTwoBits << 4];
                    encodedBase64[j++] = 61;
                    encodedBase64[j++] = 61;
                } else if (mod == 16) {
                    byte per0 = data[ii];
                    byte per1 = data[ii + 1];
                    byte lowBits = (byte) (per1 & 15);
                    byte lowTwoBits = (byte) (per0 & 3);
                    byte val1 = (byte) ((per0 & 128) == 0 ? per0 >> 2 : (per0 >> 2) ^ 192);
                    byte val2 = (byte) ((per1 & 128) == 0 ? per1 >> 4 : (per1 >> 4) ^ 240);
                    encodedBase64[j++] = ENCODE_TABLE[val1];
                    encodedBase64[j++] = ENCODE_TABLE[val2 | lowTwoBits << 4];
                    encodedBase64[j++] = ENCODE_TABLE[lowBits << 2];
                    encodedBase64[j++] = 61;
                }

                return new String(encodedBase64);
            }
        }
    }

    public static byte[] decode(String base64String) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84598")) {
            return (byte[]) ipChange.ipc$dispatch("84598", new Object[]{base64String});
        } else if (base64String == null) {
            return null;
        } else {
            char[] base64Chars = base64String.toCharArray();
            // toCharArray hands over a fresh array, which removeWhitespace compacts in place. Only
            // the first length entries are read afterwards.
            int length = removeWhitespace(base64Chars);
            // The character count is tested only after whitespace removal, so "TQ\n==" passes with
            // 4 characters while "TQ=" is rejected.
            if (length % 4 != 0) {
                return null;
            } else {
                int numberQuadruple = length / 4;
                // Empty or all-whitespace input decodes to an empty array.
                if (numberQuadruple == 0) {
                    return new byte[0];
                } else {
                    // Sized for full quadruples. A padded last quadruple yields one or two bytes
                    // fewer, and those results are copied into a trimmed array.
                    byte[] decodedData = new byte[numberQuadruple * 3];
                    int encodedIndex = 0;
                    int dataIndex = 0;

                    int i;
                    // Every quadruple except the last must be four alphabet characters.
                    for (i = 0; i < numberQuadruple - 1; ++i) {
                        char d1 = base64Chars[encodedIndex++];
                        if (!isBase64Char(d1)) {
                            return null;
                        }

                        char d2 = base64Chars[encodedIndex++];
                        if (!isBase64Char(d2)) {
                            return null;
                        }

                        char d3 = base64Chars[encodedIndex++];
                        if (!isBase64Char(d3)) {
                            return null;
                        }

                        char d4 = base64Chars[encodedIndex++];
                        if (!isBase64Char(d4)) {
                            return null;
                        }

                        byte b1 = DECODE_TABLE[d1];
                        byte b2 = DECODE_TABLE[d2];
                        byte b3 = DECODE_TABLE[d3];
                        byte b4 = DECODE_TABLE[d4];
                        // Rebuilds three bytes from four 6-bit values. Table values are 0..63, so
                        // b2 >> 4 and b3 >> 2 are never negative, and the byte cast drops the bits
                        // pushed above 8 by b1 << 2 and b3 << 6.
                        decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                        decodedData[dataIndex++] = (byte) (((b2 & 15) << 4) | 15 & b3 >> 2);
                        decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
                    }

                    // The last quadruple may carry padding
                    char d1 = base64Chars[encodedIndex++];
                    // The first two characters of the last quadruple must be alphabet characters.
                    // Padding may only fill the third and fourth positions.
                    if (isBase64Char(d1)) {
                        char d2 = base64Chars[encodedIndex++];
                        if (isBase64Char(d2)) {
                            byte b1 = DECODE_TABLE[d1];
                            byte b2 = DECODE_TABLE[d2];
                            char d3 = base64Chars[encodedIndex++];
                            char d4 = base64Chars[encodedIndex++];
                            if (isBase64Char(d3) && isBase64Char(d4)) {
                                byte b3 = DECODE_TABLE[d3];
                                byte b4 = DECODE_TABLE[d4];
                                decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                                decodedData[dataIndex++] = (byte) (((b2 & 15) << 4) | 15 & b3 >> 2);
                                decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
                                return decodedData;
                            } else if (isPadChar(d3) && isPadChar(d4)) {
                                if ((b2 & 15) != 0) {
                                    return null;
                                } else {
                                    // After the loop, i equals numberQuadruple - 1 and dataIndex
                                    // equals i * 3. The full groups are copied over, and the last
                                    // byte goes just past them.
                                    byte[] out = new byte[i * 3 + 1];
                                    System.arraycopy(decodedData, 0, out, 0, i * 3);
                                    out[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
                                    return out;
                                }
                            } else if (!isPadChar(d3) && isPadChar(d4)) {
                                byte b3 = DECODE_TABLE[d3];
                                if ((b3 & 3) != 0) {
                                    return null;
                                } else {
                                    byte[] out = new byte[i * 3 + 2];
                                    System.arraycopy(decodedData, 0, out, 0, i * 3);
                                    out[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
                                    out[dataIndex + 1] = (byte) ((b2 & 15) << 4 | 15 & b3 >> 2);
                                    return out;
                                }
                            } else {
                                // The remaining mix, '=' in the third position followed by
                                // something other than '=', is invalid.
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Two-index compaction: j reads every character and i writes the kept ones to the front. Slots
     * past the returned count keep stale characters; for example, "TQ\n==" becomes "TQ==" plus one
     * leftover slot, with count 4.
     */
    private static int removeWhitespace(char[] characters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84679")) {
            return (Integer) ipChange.ipc$dispatch("84679", new Object[]{characters});
        } else if (characters == null) {
            return 0;
        } else {
            int i = 0;
            int length = characters.length;

            for (int j = 0; j < length; ++j) {
                if (!isWhitespace(characters[j])) {
                    characters[i++] = characters[j];
                }
            }

            return i;
        }
    }

    private static boolean isWhitespace(char character) {
        IpChange ipChange = $ipChange;
        // Only space, CR, LF and tab are dropped. Any other character reaches the alphabet checks.
        return AndroidInstantRuntime.support(ipChange, "84665") ? (Boolean) ipChange.ipc$dispatch("84665", new Object[]{Character.valueOf(character)}) : character == ' ' || character == '\r' || character == '\n' || character == '\t';
    }

    private static boolean isPadChar(char character) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "84645") ? (Boolean) ipChange.ipc$dispatch("84645", new Object[]{Character.valueOf(character)}) : character == '=';
    }
}
