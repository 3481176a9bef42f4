/*
 * Computes MD5 digests as 32-character lowercase hex, either for in-memory strings and byte arrays
 * or by streaming a file in 100 KB chunks to compare with an expected hash; every digest is
 * formatted by toHex.
 */
package me.ele.component.mist.template;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 校验文件md5，md5为空时视为校验通过
     */
    public static boolean checkFileMd5(String md5, String filePath) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        // Lowercasing lets an uppercase expected hash match the lowercase output of toHex.
        md5 = md5.toLowerCase();
        if (filePath == null) {
            return false;
        }
        boolean result = false;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            ch = in.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
            for (int length; (length = ch.read(byteBuffer)) != -1; ) {
                messagedigest.update(byteBuffer.array(), 0, length);
                // Rewinding lets the next read refill the buffer from the start; a full buffer
                // would make read return 0, never -1, so the loop would not end.
                byteBuffer.position(0);
                // Pauses 1 ms after each chunk, so a 1 MB file costs about 11 pauses.
                Thread.sleep(1);
            }
            result = (toHex(messagedigest.digest())).equals(md5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != in)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != ch)
                    ch.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only String and byte[] are hashed; null and every other type give an empty string.
     */
    public static String md5(Object target) {
        if (target == null) {
            return "";
        }

        if (target instanceof String) {
            return md5((String) target);
        } else if (target instanceof byte[]) {
            return md5((byte[]) target);
        } else {
            return "";
        }
    }

    public static String md5(String target) {
        if (target == null) {
            return "";
        }

        return md5(target.getBytes());
    }

    public static String md5(byte[] bytes) {
        // Any Throwable thrown here yields an empty string instead of a hash.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(bytes));
        } catch (Throwable e) {

        }
        return "";
    }

    private static final String toHex(byte[] bytes) {
        final char[] buf = new char[32];
        // Reads exactly 16 bytes, the MD5 digest length, writing two chars per byte. Masking with
        // 0xf drops sign extension: byte 0xff is -1, and both (-1 >>> 4) & 0xf and -1 & 0xf are
        // 15, giving "ff".
        for (int i = 0, j = 0; i < 16; ++i) {
            int b = bytes[i];
            buf[j++] = HEX_DIGITS[(b >>> 4) & 0xf];
            buf[j++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
