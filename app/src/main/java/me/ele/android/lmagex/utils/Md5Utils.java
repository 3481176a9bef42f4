/*
 * Computes lowercase hex MD5 digests of files, strings and byte arrays. checkFileMd5 streams a
 * file through MessageDigest in 100 KB chunks and compares the result with an expected hash, while
 * the other methods hash in memory. All of them share toHex for the 32-character encoding.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * An empty or null expected hash counts as a match; a null path, an unreadable file or any
     * exception during reading yields false.
     */
    public static boolean checkFileMd5(String md5, String path) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // Lower-cased because toHex emits lowercase, so an expected hash written in uppercase
        // still compares equal.
        md5 = md5.toLowerCase();
        if (path == null) {
            return false;
        }
        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(path);
            fc = fis.getChannel();
            ByteBuffer bb = ByteBuffer.allocate(1024 * 100);
            int len;
            while ((len = fc.read(bb)) != -1) {
                md.update(bb.array(), 0, len);
                // Rewinds the buffer so the next read fills it from index 0, matching the
                // bb.array() offsets used above; without this the buffer would stay full, reads
                // would return 0, and the loop would never see -1.
                bb.position(0);
                // Sleeps a millisecond per chunk, so a 1 MB file adds roughly eleven sleeps; an
                // interrupt during the sleep is caught below and gives false.
                Thread.sleep(1);
            }
            return toHex(md.digest()).equals(md5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only String and byte[] are hashed; null and every other type give an empty string.
     */
    public static String md5Object(Object target) {
        if (target == null) {
            return "";
        }

        if (target instanceof String) {
            return md5String((String) target);
        }

        if (target instanceof byte[]) {
            return md5Bytes((byte[]) target);
        }

        return "";
    }

    public static String md5String(String string) {
        if (string == null) {
            return "";
        }

        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that encoding.
        return md5Bytes(string.getBytes());
    }

    public static String md5Bytes(byte[] bytes){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        }catch(Throwable e) {
            // An empty string signals failure, such as MD5 not being available.
            return "";
        }
    }

    /**
     * Reads exactly 16 bytes, the MD5 digest length, and writes each as two hex digits, high
     * nibble first. The byte is sign-extended before the shift, and the 0xf mask keeps only the
     * high nibble, so -1 still gives "ff".
     */
    private static final String toHex(byte[] digest) {
        final char[] hexDigits = "0123456789abcdef".toCharArray();
        char str[] = new char[16*2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = digest[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }
}
