/*
 * Converts bytes to and from Base64 using the standard A–Z, a–z, 0–9, '+', '/' alphabet and '='
 * padding, with two lookup tables built once in the static block. encode reads the input three
 * bytes at a time and pads the final partial group. decode strips whitespace in place, requires a
 * length that is a multiple of four, decodes every group but the last, and then handles the last
 * group, which may end in one or two '='. Every method first asks AndroidInstantRuntime.support
 * whether $ipChange takes its key; if it does, the method returns ipc$dispatch's result instead of
 * running its own body. Input that decode rejects yields null.
 */
package com.alipay.user.mobile.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Base64 encoder/decoder using the standard alphabet with '=' padding.
 */
public final class Base64 {
    /**
     * When this is set and support accepts a method's key, that method forwards its arguments here
     * and returns whatever comes back.
     */
    private static transient IpChange $ipChange;

    /**
     * Maps a 6-bit value 0..63 to its alphabet character.
     */
    private static final char encodeTable[];

    /**
     * Indexed by ASCII code 0..127 and holds a character's 6-bit value, or -1 for any character
     * outside the alphabet, including '='. Any index must therefore stay below 128.
     */
    private static final byte decodeTable[];

    private static boolean isBase64Char(char value) {
        IpChange ipChange2 = $ipChange;
        // The value < 128 test runs first, so decodeTable is only indexed within its 128 entries.
        return AndroidInstantRuntime.support(ipChange2, "161579") ? ((Boolean) ipChange2.ipc$dispatch("161579", new Object[]{Character.valueOf(value)})).booleanValue() : value < 128 && decodeTable[value] != -1;
    }

    // Compacts the array in place, dropping whitespace; returns the new length.
    private static int stripWhitespace(char[] charArray) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "161529")) {
            return ((Integer) ipChange2.ipc$dispatch("161529", new Object[]{charArray})).intValue();
        }
        if (charArray == null) {
            return 0;
        }
        // out never passes the read position, so each char only moves left. Chars past the
        // returned length are stale leftovers, e.g. "QQ==\n" returns 4 and the array keeps a
        // trailing '\n'.
        int out = 0;
        for (char value : charArray) {
            if (!isWhitespace(value)) {
                charArray[out] = value;
                out++;
            }
        }
        return out;
    }

    private static boolean isWhitespace(char value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "161508")) {
            return ((Boolean) ipChange2.ipc$dispatch("161508", new Object[]{Character.valueOf(value)})).booleanValue();
        }
        // Only space, CR, LF and tab count as whitespace; any other char is kept and is later
        // judged by isBase64Char.
        return value == ' ' || value == '\r' || value == '\n' || value == '\t';
    }

    private static boolean isPadChar(char value) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "161564") ? ((Boolean) ipChange2.ipc$dispatch("161564", new Object[]{Character.valueOf(value)})).booleanValue() : value == '=';
    }

    public static String encode(byte[] raw) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "161630")) {
            return (String) ipChange2.ipc$dispatch("161630", new Object[]{raw});
        } else if (raw == null) {
            return null;
        } else {
            // bit2 is what remains after the full 24-bit groups, so it is 0, 8 or 16. For example,
            // 5 bytes give 40 bits, so trip = 1 and bit2 = 16, and the result is 8 chars ending in
            // one '='.
            int bitLen = raw.length * 8;
            if (bitLen == 0) {
                return "";
            }
            int bit2 = bitLen % 24;
            int trip = bitLen / 24;
            // Rounds a partial group up to a whole group of four chars, because padding fills the
            // gap.
            char[] charData = new char[((bit2 != 0 ? trip + 1 : trip) * 4)];
            int i = 0;
            int dataIndex = 0;
            int p = 0;
            while (i < trip) {
                byte by = raw[dataIndex++];
                byte by2 = raw[dataIndex++];
                byte val3 = raw[dataIndex++];
                // The low four bits of the second byte become the top of the third char, and the
                // low two bits of the first byte become the top of the second char.
                byte val2 = (byte) (by2 & 15);
                byte val1_0 = (byte) (by & 3);
                // Java's >> copies the sign bit into negative bytes, and the XOR clears those
                // copied bits so the index stays within 0..63. For example, with by = -1, -1 >> 2
                // is -1, and XOR 192 cast to byte gives 63. The 240 and 252 masks do the same for
                // shifts of 4 and 6.
                byte byte1_0 = (byte) ((by & -128) == 0 ? by >> 2 : (by >> 2) ^ 192);
                byte byte1_1 = (byte) ((by2 & -128) == 0 ? by2 >> 4 : (by2 >> 4) ^ 240);
                byte byte1_2 = (byte) ((val3 & -128) == 0 ? val3 >> 6 : (val3 >> 6) ^ 252);
                charData[p++] = encodeTable[byte1_0];
                charData[p++] = encodeTable[val1_0 << 4 | byte1_1];
                charData[p++] = encodeTable[val2 << 2 | byte1_2];
                charData[p++] = encodeTable[val3 & 63];
                i++;
            }
            // One leftover byte gives two data chars and "==". The << 4 leaves the unused low bits
            // as zero, e.g. byte 65 gives "QQ==".
            if (bit2 == 8) {
                byte by3 = raw[dataIndex];
                byte val1_03 = (byte) (by3 & 3);
                byte byte1_02 = (byte) ((by3 & -128) == 0 ? by3 >> 2 : (by3 >> 2) ^ 192);
                charData[p] = encodeTable[byte1_02];
                charData[p + 1] = encodeTable[val1_03 << 4];
                charData[p + 2] = '=';
                charData[p + 3] = '=';
            } else if (bit2 == 16) {
                byte by4 = raw[dataIndex];
                byte val2_0 = raw[dataIndex + 1];
                byte val1_1 = (byte) (val2_0 & 15);
                byte val1_04 = (byte) (by4 & 3);
                byte byte1_03 = (byte) ((by4 & -128) == 0 ? by4 >> 2 : (by4 >> 2) ^ 192);
                byte byte1_13 = (byte) ((val2_0 & -128) == 0 ? val2_0 >> 4 : (val2_0 >> 4) ^ 240);
                charData[p] = encodeTable[byte1_03];
                charData[p + 1] = encodeTable[byte1_13 | (val1_04 << 4)];
                charData[p + 2] = encodeTable[val1_1 << 2];
                charData[p + 3] = '=';
            }
            return new String(charData);
        }
    }

    public static byte[] decode(String encoded) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "161613")) {
            return (byte[]) ipChange2.ipc$dispatch("161613", new Object[]{encoded});
        } else if (encoded == null) {
            return null;
        } else {
            char[] base64Data = encoded.toCharArray();
            // Whitespace is stripped first so that line breaks do not count toward the
            // multiple-of-four check.
            int len = stripWhitespace(base64Data);
            // A length that is not a multiple of four, such as 3 for "abc", is rejected.
            if (len % 4 != 0) {
                return null;
            }
            int datalen = len / 4;
            // An empty or whitespace-only string decodes to an empty array.
            if (datalen == 0) {
                return new byte[0];
            }
            // The buffer is sized for three bytes per group and trimmed later if the last group is
            // padded.
            byte[] decodedData = new byte[(datalen * 3)];
            int constant = 0;
            int quad = 0;
            int dataIndex = 0;
            // All groups but the last contain no padding.
            while (quad < datalen - 1) {
                char char1_0 = base64Data[dataIndex++];
                if (isBase64Char(char1_0)) {
                    char val1_0 = base64Data[dataIndex++];
                    if (isBase64Char(val1_0)) {
                        char char1_1 = base64Data[dataIndex++];
                        if (isBase64Char(char1_1)) {
                            char char1_2 = base64Data[dataIndex++];
                            if (isBase64Char(char1_2)) {
                                byte byte1_0 = decodeTable[char1_0];
                                byte val1_1 = decodeTable[val1_0];
                                byte byte1_1 = decodeTable[char1_1];
                                byte val2 = decodeTable[char1_2];
                                // The four 6-bit values are spread over three bytes. The byte
                                // casts drop the bits shifted above bit 7, and because decoded
                                // values are never negative, >> brings in no sign bits.
                                decodedData[constant++] = (byte) ((byte1_0 << 2) | (val1_1 >> 4));
                                decodedData[constant++] = (byte) (((val1_1 & 15) << 4) | ((byte1_1 >> 2) & 15));
                                decodedData[constant++] = (byte) ((byte1_1 << 6) | val2);
                                quad++;
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            // '=' may appear only in the last two positions of the final group, so its first two
            // chars must be data.
            char val1_2 = base64Data[dataIndex++];
            if (!isBase64Char(val1_2)) {
                return null;
            }
            char val2_1 = base64Data[dataIndex++];
            if (!isBase64Char(val2_1)) {
                return null;
            }
            byte val1_3 = decodeTable[val1_2];
            byte val2_2 = decodeTable[val2_1];
            char val3 = base64Data[dataIndex];
            char val4 = base64Data[dataIndex + 1];
            // A final group with no padding produces three full bytes.
            if (isBase64Char(val3) && isBase64Char(val4)) {
                byte val5 = decodeTable[val3];
                byte val6 = decodeTable[val4];
                decodedData[constant] = (byte) ((val1_3 << 2) | (val2_2 >> 4));
                decodedData[constant + 1] = (byte) (((val2_2 & 15) << 4) | ((val5 >> 2) & 15));
                decodedData[constant + 2] = (byte) (val6 | (val5 << 6));
                return decodedData;
            }
            if (isPadChar(val3) && isPadChar(val4)) {
                // With "==", the low four bits of the second char are unused and must be zero. For
                // example, "QQ==" has Q = 16, 16 & 15 = 0, and (16 << 2) | (16 >> 4) = 65.
                if ((val2_2 & 15) != 0) {
                    return null;
                }
                // constant equals quad * 3 at this point, so the result holds the earlier groups
                // plus one byte.
                byte[] lastData = new byte[((quad * 3) + 1)];
                System.arraycopy(decodedData, 0, lastData, 0, quad * 3);
                lastData[constant] = (byte) ((val1_3 << 2) | (val2_2 >> 4));
                return lastData;
            }
            if (!isPadChar(val3) && isPadChar(val4)) {
                byte val5 = decodeTable[val3];
                // With a single '=', the low two bits of the third char are unused and must be
                // zero before two bytes are produced.
                if ((val5 & 3) != 0) {
                    return null;
                }
                byte[] lastData2 = new byte[((quad * 3) + 2)];
                System.arraycopy(decodedData, 0, lastData2, 0, quad * 3);
                lastData2[constant] = (byte) ((val1_3 << 2) | (val2_2 >> 4));
                lastData2[constant + 1] = (byte) (((val2_2 & 15) << 4) | ((val5 >> 2) & 15));
                return lastData2;
            }
            // Any other pattern in the last two positions, such as '=' followed by a data char, is
            // rejected.
            return null;
        }
    }

    static {
        ReportUtil.addClassCallTime(1948204156);
        decodeTable = new byte[128];
        encodeTable = new char[64];
        // Every entry starts at -1 and only alphabet characters are overwritten, so anything else
        // is reported as invalid.
        for (int i2 = 0; i2 < 128; i2++) {
            decodeTable[i2] = -1;
        }
        for (int i3 = 65; i3 <= 90; i3++) {
            decodeTable[i3] = (byte) (i3 - 65);
        }
        for (int i4 = 97; i4 <= 122; i4++) {
            decodeTable[i4] = (byte) ((i4 - 97) + 26);
        }
        for (int i5 = 48; i5 <= 57; i5++) {
            decodeTable[i5] = (byte) ((i5 - 48) + 52);
        }
        // ASCII 43 is '+' and 47 is '/', the last two symbols, mapped to 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i6 = 0; i6 <= 25; i6++) {
            encodeTable[i6] = (char) (i6 + 65);
        }
        int charIndex = 0;
        // charIndex runs 0..25, so slots 26..51 hold 'a'..'z', the reverse of decodeTable's
        // mapping.
        for (int i7 = 26; i7 <= 51; i7++) {
            encodeTable[i7] = (char) (charIndex + 97);
            charIndex++;
        }
        int num = 0;
        for (int i8 = 52; i8 <= 61; i8++) {
            encodeTable[i8] = (char) (num + 48);
            num++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
