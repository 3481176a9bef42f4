/*
 * Converts between bytes and lowercase hex, two digits per byte, high nibble first.
 */
package me.ele.pay.util;

public class HexUtils {

    private static String HEX_DIGITS = "0123456789abcdef";

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking removes sign extension: byte 0xF3 (-13) shifts to -1, masks to 15 and is
            // written f.
            sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0F));
            sb.append(HEX_DIGITS.charAt((b) & 0x0F));
        }

        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        // Odd-length input drops its last character; lowercase digits are expected, as toHex
        // writes them.
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (HEX_DIGITS.indexOf(hex.charAt(i * 2)) << 4);
            result[i] |= (byte) HEX_DIGITS.indexOf(hex.charAt((i * 2) + 1));
        }

        return result;
    }

}
