/*
 * Computes the MD5 of a file as a lowercase hex string by streaming it through a MessageDigest in
 * 1024-byte reads. Each digest byte is then written as two hex digits.
 */
package me.ele.dynamic.download3;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util2 {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f"};
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String fileMd5(File file) throws Exception {
        // Returns null, rather than throwing, for a path that does not exist or is a directory.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        byte buffer[] = new byte[1024];
        int read;
        // A fresh digest per call keeps the state of concurrent calls apart.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        while ((read = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, read);
        }
        in.close();
        // MD5 yields 16 bytes, so the result is always 32 hex characters.
        return toHexString(digest.digest());
    }

    private static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(byteToHex(b[i]));
        }
        return buf.toString();
    }

    private static String byteToHex(byte b) {
        int ret = b;
        // A negative byte is shifted into 0–255. For example, -1 becomes 255, giving m=15 and
        // n=15, so "ff", while 10 gives "0a".
        if (ret < 0) {
            ret += 256;
        }
        int m = ret / 16;
        int n = ret % 16;
        return HEX_DIGITS[m] + HEX_DIGITS[n];
    }
}
