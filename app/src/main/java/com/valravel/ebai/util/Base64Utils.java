/*
 * Converts between bytes and Base64 text with a pure-Java encoder that adds line breaks and a
 * decoder that skips whitespace. getEncrypt hands UTF-8 text to a native encoder from
 * PassEncrypt-lib, which is loaded once when the class initializes. getSignature reports the hash
 * code of the app's first signing certificate as a string. Every Java method first offers the call
 * to $ipChange through AndroidInstantRuntime and runs its own body only when that is declined, and
 * decode(byte[]) simply forwards to decode(byte[], int).
 */
package com.valravel.ebai.util;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;

import me.ele.ebai.logger.Logger;

public final class Base64Utils {
    /**
     * Read at the start of every method; while AndroidInstantRuntime.support does not accept it
     * for a method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    // Standard Base64 alphabet
    private static final byte[] MAP = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 43, (byte) 47};

    static {
        // A library load failure is only printed and logged, so the class still initializes; the
        // failure shows up later as an UnsatisfiedLinkError from base64Encode, which getEncrypt
        // catches.
        ReportUtil.addClassCallTime(522865536);
        try {
            System.loadLibrary("PassEncrypt-lib");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("loadLibrary PassEncrypt-lib failed\uff1a" + e.getMessage(), new Object[0]);
        }
    }

    private Base64Utils() {
    }

    public static String getEncrypt(String str) {
        IpChange change = $ipChange;
        // When support accepts $ipChange for this key, the arguments go to ipc$dispatch and its
        // cast result is returned without running the body; the same guard opens each method
        // below.
        if (AndroidInstantRuntime.support(change, "1647434600")) {
            return (String) change.ipc$dispatch("1647434600", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            try {
                // The native result is turned into a String with the platform default charset; any
                // Throwable, including a missing native library, falls back to returning the plain
                // input.
                String encrypted = new String(base64Encode(str.getBytes("utf-8")));
                return encrypted;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return str;
            }
        }
    }

    /**
     * Has no Java body; it is bound to the library loaded in the static block.
     */
    public static native byte[] base64Encode(byte[] data);

    public static byte[] decode(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1063797959")) {
            return (byte[]) change.ipc$dispatch("1063797959", new Object[]{data});
        }
        // Decodes the whole array, so data must be non-null.
        return decode(data, data.length);
    }

    /**
     * Decodes the first length bytes and returns exactly the bytes produced, or null as soon as a
     * byte other than an alphabet character, whitespace or trailing '=' is met.
     */
    public static byte[] decode(byte[] data, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1381095536")) {
            return (byte[]) change.ipc$dispatch("-1381095536", new Object[]{data, length});
        }
        // Upper bound taken before stripping: every 4 input characters give at most 3 bytes, e.g.
        // length 8 gives 6; fewer than 4 characters returns an empty array without reading data.
        int maxSize = length / 4 * 3;
        if (maxSize == 0) {
            return new byte[0];
        }
        byte[] buffer = new byte[maxSize];
        int padding = 0;
        // Strip trailing whitespace and count '=' padding
        while (true) {
            // Walks back over whitespace (10, 13, 32, 9) and '=' (61) and stops at the last other
            // byte; the input must contain such a byte.
            byte b = data[length - 1];
            if (b == 10 || b == 13 || b == 32 || b == 9) {
                length--;
            } else if (b == 61) {
                padding++;
                length--;
            } else {
                break;
            }
        }
        int outIndex = 0;
        int charCount = 0;
        int accumulator = 0;
        for (int index = 0; index < length; index++) {
            // Whitespace anywhere is skipped; the offsets below map uppercase letters to 0–25,
            // lowercase to 26–51 (e.g. 97 minus 71 gives 26), digits to 52–61, '+' to 62 and '/'
            // to 63.
            int value = data[index];
            if (value != 10 && value != 13 && value != 32 && value != 9) {
                if (value >= 65 && value <= 90) {
                    value -= 65;
                } else if (value >= 97 && value <= 122) {
                    value -= 71;
                } else if (value >= 48 && value <= 57) {
                    value += 4;
                } else if (value == 43) {
                    value = 62;
                } else if (value != 47) {
                    return null;
                } else {
                    value = 63;
                }
                // Each character shifts 6 more bits in; only the low 24 bits are ever read, so
                // bits pushed out of the int do not matter.
                accumulator = (byte) value | (accumulator << 6);
                // Every four characters yield three bytes
                if (charCount % 4 == 3) {
                    buffer[outIndex++] = (byte) ((accumulator & 0xff0000) >> 16);
                    buffer[outIndex++] = (byte) ((accumulator & 0xff00) >> 8);
                    buffer[outIndex++] = (byte) (accumulator & 0xff);
                }
                charCount++;
            }
        }
        // Characters left before the padding are shifted up as if the missing ones were zero: with
        // one '=' three characters hold 18 bits, shifted by 6 they give two bytes; with two '='
        // two characters hold 12 bits, shifted by 12 they give one byte. E.g. TWE= leaves values
        // 19, 22, 4 and yields two bytes.
        if (padding > 0) {
            int shifted = accumulator << (padding * 6);
            buffer[outIndex++] = (byte) ((16711680 & shifted) >> 16);
            if (padding == 1) {
                buffer[outIndex++] = (byte) ((65280 & shifted) >> 8);
            }
        }
        // Trims the oversized buffer to the bytes actually written.
        byte[] result = new byte[outIndex];
        System.arraycopy(buffer, 0, result, 0, outIndex);
        return result;
    }

    /**
     * Produces padded Base64 with a newline after every 76 characters; an unknown charsetName
     * throws UnsupportedEncodingException when the String is built.
     */
    public static String encode(byte[] data, String charsetName) throws UnsupportedEncodingException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-868383320")) {
            return (String) change.ipc$dispatch("-868383320", new Object[]{data, charsetName});
        }
        // Capacity is 4/3 of the input, plus one slot per 76 characters, plus 3 for rounding; e.g.
        // 57 bytes give 76 + 1 + 3 = 80 slots, of which 77 are used (76 characters and one
        // newline).
        byte[] out = new byte[(((data.length * 4) / 3) + (((data.length * 4) / 3) / 76) + 3)];
        int remainder = data.length % 3;
        int fullLength = data.length - remainder;
        int index = 0;
        int outIndex = 0;
        int newlines = 0;
        while (index < fullLength) {
            // Each pass turns 3 bytes into 4 characters; masking with 255 keeps negative bytes
            // from sign-extending into the index.
            out[outIndex++] = MAP[(data[index] & 255) >> 2];
            out[outIndex++] = MAP[((data[index] & 3) << 4) | ((data[index + 1] & 255) >> 4)];
            out[outIndex++] = MAP[((data[index + 1] & 15) << 2) | ((data[index + 2] & 255) >> 6)];
            out[outIndex++] = MAP[data[index + 2] & 63];
            // Line break after every 76 output characters
            if ((outIndex - newlines) % 76 == 0 && outIndex != 0) {
                // Subtracting newlines counts only encoded characters, so a break follows every
                // 19th group; when the input length is a multiple of 57, the output ends with a
                // newline.
                out[outIndex] = 10;
                newlines++;
                outIndex++;
            }
            index += 3;
        }
        // One or two leftover bytes are zero-filled into a last group and padded with '=' (61) to
        // four characters.
        if (remainder == 1) {
            out[outIndex++] = MAP[(data[fullLength] & 255) >> 2];
            out[outIndex++] = MAP[(data[fullLength] & 3) << 4];
            out[outIndex++] = 61;
            out[outIndex++] = 61;
        } else if (remainder == 2) {
            out[outIndex++] = MAP[(data[fullLength] & 255) >> 2];
            out[outIndex++] = MAP[((data[fullLength] & 3) << 4) | ((data[fullLength + 1] & 255) >> 4)];
            out[outIndex++] = MAP[(data[fullLength + 1] & 15) << 2];
            out[outIndex++] = 61;
        }
        return new String(out, 0, outIndex, charsetName);
    }

    public static String getSignature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1239015109")) {
            return (String) change.ipc$dispatch("1239015109", new Object[0]);
        }
        String packageName = AppUtils.getApplicationContext().getPackageName();
        try {
            // Flag 64 asks for signatures; the first one's hash code is logged and returned as
            // decimal text, and anything thrown, such as an empty array, gives an empty string.
            Signature[] signatures = AppUtils.getApplicationContext().getPackageManager().getPackageInfo(packageName, 64).signatures;
            Logger.log("signature.hashcode=" + signatures[0].hashCode(), new Object[0]);
            return "" + signatures[0].hashCode();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }
}
