// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests, used to name cache files after their URLs. */
public class DigestUtils {
    public static String md5ToHex(String s) {
        return s == null ? null : md5ToHex(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5ToHex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
