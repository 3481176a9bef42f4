package me.ele.pay.api2;

public class HexUtils {

    private static String HEX_DIGITS = "0123456789abcdef";

    /**
     * Convert a array of bytes into a string of hex digits.
     */
    public static String toHex(byte[] src) {
        StringBuilder builder = new StringBuilder();
        for (byte x : src) {
            // The mask undoes sign extension, so byte -1 gives "ff" and not a negative index.
            builder.append(HEX_DIGITS.charAt((x >> 4) & 0x0f));
            builder.append(HEX_DIGITS.charAt(x & 0x0f));
        }
        return builder.toString();
    }

    /**
     * Convert a string of hex data into a array of bytes.
     */
    public static byte[] fromHex(String s) {
        // An odd-length input drops its last character. Only lowercase digits map to their values.
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((HEX_DIGITS.indexOf(s.charAt(2 * i))) << 4);
            result[i] |= (byte) HEX_DIGITS.indexOf(s.charAt(2 * i + 1));
        }
        return result;
    }

}
