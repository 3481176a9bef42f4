/*
 * Computes a file's MD5 by streaming it through MessageDigest in 1 KB chunks and returns the
 * digest as a lowercase hex string. A missing path or a directory yields null.
 */
package me.ele.dynamic.download2;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5计算的帮助类
 */

public class FileMd5Utils {

    public static String computeMd5(File file) throws Exception {
        // A missing path or a directory returns null instead of throwing; read errors and a
        // missing algorithm surface as Exception.
        if (file.exists() && file.isFile()) {
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            FileInputStream stream = new FileInputStream(file);

            int read;
            // Only the count that read returned is fed to the digest, so a short last chunk is
            // hashed correctly.
            while ((read = stream.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, read);
            }

            stream.close();
            return toHexString(md5.digest());
        } else {
            return null;
        }
    }

    /**
     * byte[]数组转十六进制字符串
     */
    private static String toHexString(byte[] bytes) {
        // Each byte becomes two characters, so the 16-byte MD5 digest gives a 32-character string.
        StringBuffer builder = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            builder.append(byteToHex(bytes[i]));
        }

        return builder.toString();
    }

    /**
     * 单个字节转两位十六进制字符串
     */
    private static String byteToHex(byte b) {
        // 转为无符号值
        int value = b;
        // Java bytes are signed, so -1 becomes 255, which splits into high 15 and low 15 and gives
        // "ff".
        if (value < 0) {
            value += 256;
        }

        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    private static final String[] HEX_DIGITS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    protected static MessageDigest digest = null;

    static {
        try {
            // If MD5 is unavailable, the stack trace is printed and digest stays null.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }
}
