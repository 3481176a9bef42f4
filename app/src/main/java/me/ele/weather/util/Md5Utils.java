/*
 * Computes lowercase hexadecimal MD5 digests of strings and of files, and checks a file against an
 * expected digest.
 */
package me.ele.weather.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {
    private final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * An empty expected digest counts as a match; a null path, a read error or a differing digest
     * gives false. The expected value is lowercased to match toHex output, so the comparison
     * ignores case.
     */
    public static boolean verifyMd5(String targetMd5, String selfPath) {
        if (TextUtils.isEmpty(targetMd5)) {
            return true;
        }
        boolean result = false;
        targetMd5 = targetMd5.toLowerCase();

        if (selfPath == null) {
            return false;
        }

        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(selfPath);
            ch = in.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
            int read = 0;
            // Reads the file in 100 KB chunks; resetting the position lets the next read refill
            // the buffer from its start, and each chunk is followed by a 1 ms sleep.
            while ((read = ch.read(byteBuffer)) != -1) {
                messagedigest.update(byteBuffer.array(), 0, read);
                byteBuffer.position(0);
                Thread.sleep(1);
            }

            String selfMD5 = toHex(messagedigest.digest());
            result = selfMD5.equals(targetMd5);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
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
        return result;
    }

    public static  String md5(String input) {
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // Hashes the string's bytes in the platform default charset; any failure gives an
            // empty string.
            final byte[] digest = mDigest.digest(input.getBytes());
            return toHex(digest);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Expects at least 16 bytes and writes two characters per byte, high nibble first: byte -93
     * (0xA3) gives 'a' then '3'.
     */
    private final static String toHex(final byte[] digest) {
        final char[] str = new char[32];
        int k = 0;
        for(int i = 0; i < 16; ++i) {
            final byte curr = digest[i];
            str[k++] = HEX_DIGITS[(curr >>> 4) & 0xF];
            str[k++] = HEX_DIGITS[(curr) & 0xF];
        }
        return new String(str);
    }
}
