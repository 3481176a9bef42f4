/*
 * Computes the lowercase hex MD5 of a file's contents. digestFile streams the file in 1 KB chunks
 * into a new MessageDigest, and toHex turns each of the 16 digest bytes into two hex characters
 * via byteToHex. A missing path or a directory yields null rather than an exception.
 */
package me.ele.qigsaw.digest;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {
    private static final String[] HEX_DIGITS = {"0", "1", "2",
            "3", "4", "5", "6", "7",
            "8", "9", "a", "b",
            "c", "d", "e", "f"};
    protected static MessageDigest md5 = null;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String digestFile(File file) throws Exception {
        String ret = null;
        if (file.exists() && file.isFile()) {
            byte[] digest;
            byte[] buffer = new byte[1024];
            int len;
            // A new digester on each call keeps concurrent callers from sharing digest state.
            MessageDigest digester = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // read returns -1 at end of file; a short final chunk hashes only its len bytes.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digester.update(buffer, 0, len);
            }
            in.close();
            digest = digester.digest();
            ret = toHex(digest);
        }
        return ret;
    }

    private static String toHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            sb.append(byteToHex(digest[i]));
        }
        return sb.toString();
    }

    private static String byteToHex(byte digest) {
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example, -1 becomes
        // 255, giving d1 15 and d2 15, which is "ff".
        int n = digest;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

}
