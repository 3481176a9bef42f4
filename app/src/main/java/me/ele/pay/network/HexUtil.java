/*
 * Converts bytes to lowercase hex and back, two characters per byte, high nibble first.
 */
package me.ele.pay.network;

public class HexUtil {

    private static String HEX_DIGITS = "0123456789abcdef";

    public static String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte aByte : bytes) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble: byte
            // 0xa5 (-91) >> 4 is -6, and -6 & 0x0f is 10, giving 'a', then the low nibble 5 gives
            // '5'.
            buf.append(HEX_DIGITS.charAt((aByte >> 4) & 0x0f));
            buf.append(HEX_DIGITS.charAt(aByte & 0x0f));
        }
        return buf.toString();
    }

    public static byte[] fromHex(String hex) {
        // Expects lowercase digits; with odd length the last character is ignored, and "a5" gives
        // 10 << 4 | 5 = 0xa5.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (HEX_DIGITS.indexOf(hex.charAt(i * 2)) << 4);
            bytes[i] |= (byte) HEX_DIGITS.indexOf(hex.charAt(i * 2 + 1));
        }
        return bytes;
    }

}
