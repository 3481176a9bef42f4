/*
 * Encodes byte arrays to standard Base64 text with '=' padding and decodes such text back, using
 * two lookup tables filled once in the static initialiser. encode turns every three input bytes
 * into four alphabet characters and pads a one- or two-byte tail. decode first squeezes out
 * whitespace with removeWhitespace, checks that the length is a multiple of four, decodes all but
 * the last quadruple in a loop and handles padding only in the last one; a bad length, a character
 * outside the alphabet or non-zero leftover bits make it return null.
 */
package me.ele.hb.a.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class Base64Codec {

    private static transient IpChange $ipChange;
    private static final int ALPHABET_SIZE = 64;
    private static final int ASCII_LIMIT = 128;
    private static final int BYTE_BITS = 8;
    private static final int CHARS_PER_GROUP = 4;
    /**
     * Indexed by ASCII code; holds the 6-bit value of each alphabet character and -1 for
     * everything else, including '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Inverse of DECODE_TABLE: the index is a 6-bit value from 0 to 63 and the entry is its
     * character.
     */
    private static final char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    private static final int GROUP_BITS = 24;
    private static final char PAD_CHAR = '=';
    private static final int SHORT_BITS = 16;
    private static final int SIGN_BIT = -128;
    private static final boolean URL_SAFE = false;

    private static boolean isBase64Char(char c) {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return ((Boolean) $ipChange.ipc$dispatch("", new Object[]{Character.valueOf(c)})).booleanValue();
        }
        // The range check keeps the table index in bounds, so characters at or above 128 are
        // rejected rather than throwing.
        if (c < 128) {
            if (DECODE_TABLE[c] != -1) {
                z = true;
            }
        }
        return z;
    }

    // Builds the lookup tables for the standard alphabet.
    static {
        // Every code starts unmapped so only the characters set below count as valid.
        for (int idx2 = 0; idx2 < 128; idx2++) {
            DECODE_TABLE[idx2] = -1;
        }
        // Worked values: 'A' (65) maps to 0, 'a' (97) to 26, '0' (48) to 52, and '+' and '/' take
        // 62 and 63.
        for (int idx3 = 90; idx3 >= 65; idx3--) {
            DECODE_TABLE[idx3] = (byte) (idx3 - 65);
        }
        for (int idx4 = 122; idx4 >= 97; idx4--) {
            DECODE_TABLE[idx4] = (byte) (26 + (idx4 - 97));
        }
        for (int idx5 = 57; idx5 >= 48; idx5--) {
            DECODE_TABLE[idx5] = (byte) (52 + (idx5 - 48));
        }
        byte[] bArr = DECODE_TABLE;
        bArr[43] = 62;
        bArr[47] = 63;
        // Filled in the same order as DECODE_TABLE so each lookup undoes the other, e.g.
        // ENCODE_TABLE[26] is 'a'.
        for (int idx6 = 0; idx6 <= 25; idx6++) {
            ENCODE_TABLE[idx6] = (char) (idx6 + 65);
        }
        int i3 = 26;
        int idx7 = 0;
        while (i3 <= 51) {
            ENCODE_TABLE[i3] = (char) (idx7 + 97);
            i3++;
            idx7++;
        }
        int i4 = 52;
        int i5 = 0;
        while (i4 <= 61) {
            ENCODE_TABLE[i4] = (char) (i5 + 48);
            i4++;
            i5++;
        }
        char[] cArr = ENCODE_TABLE;
        cArr[62] = '+';
        cArr[63] = '/';
    }

    public static String encode(byte[] raw) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{raw});
        } else if (raw == null) {
            return null;
        } else {
            // Null gives null and an empty array gives an empty string; since the length is whole
            // bytes, the remainder nbits can only be 0, 8 or 16.
            int totalBits = raw.length * 8;
            if (totalBits == 0) {
                return "";
            }
            int nbits = totalBits % GROUP_BITS;
            int nibbles = totalBits / GROUP_BITS;
            // Output length is the group count rounded up, times four: 5 bytes give 40 bits, one
            // full group plus a 16-bit tail, so 8 characters.
            char[] encoded = new char[((nbits != 0 ? nibbles + 1 : nibbles) * 4)];
            int inCursor = 0;
            int outCursor = 0;
            int i = 0;
            while (i < nibbles) {
                int inCursor2 = inCursor + 1;
                byte b0 = raw[inCursor];
                int inCursor3 = inCursor2 + 1;
                byte b1 = raw[inCursor2];
                inCursor = inCursor3 + 1;
                byte b2 = raw[inCursor3];
                // Each group splits 24 bits into four 6-bit indexes: c is the top six bits of b0,
                // j its low two, c2 the top four of b1, k its low four, c3 the top two of b2, and
                // the last index the low six of b2. Example "Man" = 77, 97, 110 gives 19, 16|6 =
                // 22, 4|1 = 5 and 46, i.e. "TWFu".
                byte k = (byte) (b1 & 15);
                byte j = (byte) (b0 & 3);
                // Negative bytes are sign-extended by the shift; the XOR clears those bits again.
                byte c;
                // For b0 = -1 (0xFF), b0 >> 2 is still -1; XOR with 0xc0 and the byte cast leave
                // 0x3F = 63, the correct index.
                if ((b0 & -128) != 0) {
                    c = (byte) ((b0 >> 2) ^ 0xc0);
                } else {
                    c = (byte) (b0 >> 2);
                }
                byte c2;
                if ((b1 & -128) != 0) {
                    c2 = (byte) ((b1 >> 4) ^ 0xf0);
                } else {
                    c2 = (byte) (b1 >> 4);
                }
                byte c3;
                if ((b2 & -128) != 0) {
                    c3 = (byte) ((b2 >> 6) ^ 0xfc);
                } else {
                    c3 = (byte) (b2 >> 6);
                }
                int outCursor2 = outCursor + 1;
                encoded[outCursor] = ENCODE_TABLE[c];
                int outCursor3 = outCursor2 + 1;
                encoded[outCursor2] = ENCODE_TABLE[c2 | (j << 4)];
                int outCursor4 = outCursor3 + 1;
                encoded[outCursor3] = ENCODE_TABLE[(k << 2) | c3];
                encoded[outCursor4] = ENCODE_TABLE[b2 & 63];
                outCursor = outCursor4 + 1;
                i++;
            }
            // One leftover byte yields two characters plus "=="; byte 77 gives 19 and 1 << 4 = 16,
            // so "TQ==".
            if (nbits == 8) {
                byte b0 = raw[inCursor];
                byte j2 = (byte) (b0 & 3);
                byte c4;
                if ((b0 & -128) != 0) {
                    c4 = (byte) ((b0 >> 2) ^ 0xc0);
                } else {
                    c4 = (byte) (b0 >> 2);
                }
                int outCursor4 = outCursor + 1;
                encoded[outCursor] = ENCODE_TABLE[c4];
                outCursor = outCursor4 + 1;
                encoded[outCursor4] = ENCODE_TABLE[j2 << 4];
                encoded[outCursor] = PAD_CHAR;
                encoded[outCursor + 1] = PAD_CHAR;
            } else if (nbits == 16) {
                // Two leftover bytes yield three characters plus one "="; 77, 97 give 19, 22 and 1
                // << 2 = 4, so "TWE=".
                int inCursor5 = inCursor + 1;
                byte b0 = raw[inCursor];
                byte byte1 = raw[inCursor5];
                byte k2 = (byte) (byte1 & 15);
                byte j3 = (byte) (b0 & 3);
                byte c5;
                if ((b0 & -128) != 0) {
                    c5 = (byte) ((b0 >> 2) ^ 0xc0);
                } else {
                    c5 = (byte) (b0 >> 2);
                }
                byte c6;
                if ((byte1 & -128) != 0) {
                    c6 = (byte) ((byte1 >> 4) ^ 0xf0);
                } else {
                    c6 = (byte) (byte1 >> 4);
                }
                int outCursor5 = outCursor + 1;
                encoded[outCursor] = ENCODE_TABLE[c5];
                encoded[outCursor5] = ENCODE_TABLE[c6 | (j3 << 4)];
                encoded[outCursor5 + 1] = ENCODE_TABLE[k2 << 2];
                encoded[outCursor5 + 2] = PAD_CHAR;
            }
            return new String(encoded);
        }
    }

    public static byte[] decode(String encoded) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (byte[]) $ipChange.ipc$dispatch("", new Object[]{encoded});
        } else if (encoded == null) {
            return null;
        } else {
            char[] base64Data = encoded.toCharArray();
            // Whitespace is removed in place first, so text wrapped with CR/LF still decodes; only
            // the first len characters of base64Data are read afterwards.
            int len = removeWhitespace(base64Data);
            // The length after whitespace removal must be a whole number of quadruples; text that
            // was empty or only whitespace returns an empty array just below.
            if (len % 4 != 0) {
                return null;
            }
            int numberQuadruple = len / 4;
            if (numberQuadruple == 0) {
                return new byte[0];
            }
            int encodedIndex = 0;
            int j = 0;
            // Sized for full quadruples; the padded cases below copy into a shorter array.
            byte[] decoded = new byte[(numberQuadruple * 3)];
            int i = 0;
            // Every quadruple except the last must be four alphabet characters, so '=' anywhere
            // before the final quadruple returns null.
            for (; i < numberQuadruple - 1; i++) {
                int encodedIndex2 = encodedIndex + 1;
                char c0 = base64Data[encodedIndex];
                if (!isBase64Char(c0)) {
                    return null;
                }
                int encodedIndex3 = encodedIndex2 + 1;
                char c1 = base64Data[encodedIndex2];
                if (isBase64Char(c1)) {
                    int encodedIndex4 = encodedIndex3 + 1;
                    char c2 = base64Data[encodedIndex3];
                    if (!isBase64Char(c2)) {
                        return null;
                    }
                    encodedIndex = encodedIndex4 + 1;
                    char c3 = base64Data[encodedIndex4];
                    if (!isBase64Char(c3)) {
                        return null;
                    }
                    byte firstEncodedByte = DECODE_TABLE[c0];
                    byte secondEncodedByte = DECODE_TABLE[c1];
                    byte thirdEncodedByte = DECODE_TABLE[c2];
                    byte fourthEncodedByte = DECODE_TABLE[c3];
                    int j2 = j + 1;
                    // Reassembles three bytes from four 6-bit values: "TWFu" = 19, 22, 5, 46 gives
                    // 76|1 = 77, 96|1 = 97, and the byte cast of 320|46 = 366, which is 110.
                    decoded[j] = (byte) ((firstEncodedByte << 2) | (secondEncodedByte >> 4));
                    int j3 = j2 + 1;
                    decoded[j2] = (byte) ((thirdEncodedByte >> 2) & 15 | ((secondEncodedByte & 15) << 4));
                    j = j3 + 1;
                    decoded[j3] = (byte) ((thirdEncodedByte << 6) | fourthEncodedByte);
                } else {
                    return null;
                }
            }
            // After the loop i is numberQuadruple - 1 and j is i * 3, which is where the last
            // quadruple's bytes go.
            int encodedIndex5 = encodedIndex + 1;
            char c02 = base64Data[encodedIndex];
            if (isBase64Char(c02)) {
                int encodedIndex6 = encodedIndex5 + 1;
                char c12 = base64Data[encodedIndex5];
                if (isBase64Char(c12)) {
                    byte firstEncodedByte2 = DECODE_TABLE[c02];
                    byte secondEncodedByte2 = DECODE_TABLE[c12];
                    char c22 = base64Data[encodedIndex6];
                    char c32 = base64Data[encodedIndex6 + 1];
                    if (isBase64Char(c22) && isBase64Char(c32)) {
                        byte thirdEncodedByte2 = DECODE_TABLE[c22];
                        byte fourthEncodedByte2 = DECODE_TABLE[c32];
                        int j4 = j + 1;
                        decoded[j] = (byte) ((firstEncodedByte2 << 2) | (secondEncodedByte2 >> 4));
                        decoded[j4] = (byte) ((thirdEncodedByte2 >> 2) & 15 | ((secondEncodedByte2 & 15) << 4));
                        decoded[j4 + 1] = (byte) ((thirdEncodedByte2 << 6) | fourthEncodedByte2);
                    } else if (isPadding(c22) && isPadding(c32)) {
                        // Two pads carry one byte, and the low four bits of the second value must
                        // be zero: "TQ==" = 19, 16 passes and yields 77.
                        if ((secondEncodedByte2 & 15) != 0) {
                            return null;
                        }
                        byte[] tmp = new byte[((i * 3) + 1)];
                        System.arraycopy(decoded, 0, tmp, 0, i * 3);
                        tmp[j] = (byte) ((firstEncodedByte2 << 2) | (secondEncodedByte2 >> 4));
                        return tmp;
                    } else if (isPadding(c22) || !isPadding(c32)) {
                        return null;
                    } else {
                        // Here only the fourth character is padding, giving two bytes; the third
                        // value's low two bits must be zero, so "TWE=" = 19, 22, 4 yields 77, 97.
                        byte thirdEncodedByte3 = DECODE_TABLE[c22];
                        if ((thirdEncodedByte3 & 3) != 0) {
                            return null;
                        }
                        byte[] tmp2 = new byte[((i * 3) + 2)];
                        System.arraycopy(decoded, 0, tmp2, 0, i * 3);
                        tmp2[j] = (byte) ((firstEncodedByte2 << 2) | (secondEncodedByte2 >> 4));
                        tmp2[j + 1] = (byte) (((secondEncodedByte2 & 15) << 4) | ((thirdEncodedByte3 >> 2) & 15));
                        return tmp2;
                    }
                    return decoded;
                }
            }
            // Reached when either of the last quadruple's first two characters is not in the
            // alphabet.
            return null;
        }
    }

    /**
     * Compacts the non-whitespace characters to the front of data and returns their count; the
     * tail past that count keeps stale characters that callers must ignore. Null gives 0.
     */
    private static int removeWhitespace(char[] data) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return ((Integer) $ipChange.ipc$dispatch("", new Object[]{data})).intValue();
        } else if (data == null) {
            return 0;
        } else {
            int nChars = 0;
            int len = data.length;
            for (int cc = 0; cc < len; cc++) {
                if (!isWhitespace(data[cc])) {
                    data[nChars] = data[cc];
                    nChars++;
                }
            }
            return nChars;
        }
    }

    private static boolean isWhitespace(char octect) {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return ((Boolean) $ipChange.ipc$dispatch("", new Object[]{Character.valueOf(octect)})).booleanValue();
        }
        // Only space, carriage return, line feed and tab count as whitespace.
        if (octect == ' ' || octect == 13 || octect == 10 || octect == 9) {
            z = true;
        }
        return z;
    }

    private static boolean isPadding(char octect) {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return ((Boolean) $ipChange.ipc$dispatch("", new Object[]{Character.valueOf(octect)})).booleanValue();
        }
        if (octect == '=') {
            z = true;
        }
        return z;
    }
}
