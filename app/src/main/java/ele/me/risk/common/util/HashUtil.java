/*
 * Hashes a byte array with MessageDigest and renders the digest as lowercase hexadecimal. HASH
 * takes the algorithm name from the caller and MD5 fixes it. Both return null for null input and
 * wrap any failure, such as an unknown algorithm name, in a RuntimeException.
 */
package ele.me.risk.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.securitystack.stee.STEE;

import java.security.MessageDigest;

public class HashUtil {

    private static final String ALGORITHM="MD5";

    private static final char[] HEX_DIGITS = new char[] { '0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    @STEE
    public static @Nullable
    String HASH(String algorithm,@Nullable byte[] txt) {

        if (txt == null)
            return null;

        try {
            MessageDigest hash = MessageDigest.getInstance(algorithm);

            hash.update(txt);

            return getFormattedText(hash.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @STEE
    public static @Nullable
    String MD5(@Nullable byte[] txt) {

        if (txt == null)
            return null;

        try {

            MessageDigest hash = MessageDigest.getInstance(ALGORITHM);

            hash.update(txt);

            return getFormattedText(hash.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @STEE
    private static String getFormattedText(@NonNull byte[] bytes) {

        int len = bytes.length;

        // Two hex characters per digest byte, so a 16-byte MD5 digest yields 32 characters.
        StringBuilder buf = new StringBuilder(len * 2);

        for (int j = 0; j < len; j++) {
            // The mask undoes sign extension: byte 0xAB is -85, shifting gives -6, and & 0x0f
            // leaves 10, so the pair written is "ab".
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }

        return buf.toString();
    }

}
