/*
 * Computes MD5 digests as lowercase hexadecimal strings for strings, byte arrays and files.
 * checkFileMd5 streams a file through a 100 KB buffer and compares the result with an expected
 * digest. The md5 overloads hash in-memory data. Failures come back as an empty string or false
 * rather than as exceptions.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util2 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static boolean checkFileMd5(String expectedMd5Str, String filePath) {

        // An empty or null expected value skips verification and counts as a match.
        if (TextUtils.isEmpty(expectedMd5Str)) {
            return true;
        }

        // Lowercased because toHex emits lowercase digits, so an uppercase expected value still
        // matches.
        expectedMd5Str = expectedMd5Str.toLowerCase();

        if (filePath == null) {
            return false;
        }

        FileInputStream fis = null;
        FileChannel ch = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(filePath);
            ch = fis.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            int size;
            // The position is reset after each chunk so the next read refills from index 0. Each
            // chunk also sleeps 1 ms, so a 1 MB file (11 reads) adds about 11 ms.
            while ((size = ch.read(byteBuffer)) != -1) {
                md5.update(byteBuffer.array(), 0, size);
                ((Buffer) byteBuffer).position(0);
                Thread.sleep(1);
            }

            return toHex(md5.digest()).equals(expectedMd5Str);

        } catch (Exception e) {
            // An interrupted sleep, a missing file or any read error ends here, and the method
            // returns false.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ch != null) {
                try {
                    ch.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Only String and byte[] are hashed; null and any other type give an empty string.
     */
    public static String md5(Object object) {
        if (object == null) {
            return "";
        }

        if (object instanceof String) {
            return md5((String) object);
        }

        if (object instanceof byte[]) {
            return md5((byte[]) object);
        }

        return "";
    }

    public static String md5(String str) {
        if (str == null) {
            return "";
        }

        // Uses the platform default charset to turn the string into bytes.
        return md5(str.getBytes());
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return toHex(md5.digest());
        } catch (Throwable e) {
            return "";
        }
    }

    private static final String toHex(byte[] binary) {
        // Each byte becomes two hex digits, so a 16-byte MD5 digest gives a 32-character string.
        char[] buf = new char[binary.length * 2];
        int idx = 0;
        for (int i = 0; i < binary.length; ++i) {
            byte b = binary[i];
            // The mask drops sign-extended bits: byte 0xA5 (-91) gives high nibble a and low
            // nibble 5, so "a5".
            buf[idx++] = HEX_DIGITS[b >>> 4 & 0xf];
            buf[idx++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
