/*
 * Computes lowercase hexadecimal MD5 digests of strings, byte arrays and files, and checks a file
 * against an expected digest. md5OfObject dispatches to md5OfString or md5OfBytes, and md5OfString
 * encodes its text and calls md5OfBytes. Both md5OfBytes and verifyMd5 format the 16-byte digest
 * with toHex, which uses the HEX_DIGITS table. Failures come back as an empty string or false
 * instead of an exception.
 */
package me.ele.component.mist.template;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util2
{
    private static final char[] HEX_DIGITS;
    private static transient IpChange $ipChange;

    /**
     * Compares the MD5 of the file at filePath with the expected hex digest.
     * An empty expected digest always matches.
     */
    public static boolean verifyMd5(final String md5, final String filePath) {
        final IpChange change = Md5Util2.$ipChange;
        if (AndroidInstantRuntime.support(change, "57129")) {
            return (boolean) change.ipc$dispatch("57129", new Object[] { md5, filePath });
        }
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // Lowercased so that an uppercase expected digest still matches toHex, which only produces
        // lowercase digits.
        final String lowerCase = md5.toLowerCase();
        if (filePath == null) {
            return false;
        }
        FileInputStream fileInputStream = null;
        FileChannel channel = null;
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(filePath);
            channel = fileInputStream.getChannel();
            // Reads in 102400-byte chunks. Only the first read bytes of the backing array go to
            // the digest, because a short read leaves stale bytes after them.
            final ByteBuffer allocate = ByteBuffer.allocate(102400);
            int read;
            while ((read = channel.read(allocate)) != -1) {
                // After each update the buffer position is reset to 0, so the next read refills
                // the array from the start; the limit stays at capacity.
                instance.update(allocate.array(), 0, read);
                ((Buffer) allocate).position(0);
                // Sleeps 1 ms per chunk, so a 1 MB file (about 11 reads) spends at least 11 ms
                // asleep. An interrupt lands in the catch and returns false.
                Thread.sleep(1L);
            }
            return toHex(instance.digest()).equals(lowerCase);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            // Both the stream and its channel are closed; close errors are only printed and do not
            // change the returned result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only String and byte[] are hashed; null and every other type give an empty string.
     */
    public static String md5OfObject(final Object o) {
        final IpChange change = Md5Util2.$ipChange;
        if (AndroidInstantRuntime.support(change, "57124")) {
            return (String) change.ipc$dispatch("57124", new Object[] { o });
        }
        if (o == null) {
            return "";
        }
        if (o instanceof String) {
            return md5OfString((String)o);
        }
        if (o instanceof byte[]) {
            return md5OfBytes((byte[])o);
        }
        return "";
    }

    public static String md5OfString(final String s) {
        final IpChange change = Md5Util2.$ipChange;
        if (AndroidInstantRuntime.support(change, "57127")) {
            return (String) change.ipc$dispatch("57127", new Object[] { s });
        }
        if (s == null) {
            return "";
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the digest
        // depends on that encoding.
        return md5OfBytes(s.getBytes());
    }

    public static String md5OfBytes(final byte[] array) {
        final IpChange change = Md5Util2.$ipChange;
        if (AndroidInstantRuntime.support(change, "57119")) {
            return (String) change.ipc$dispatch("57119", new Object[] { array });
        }
        // Any Throwable, including the one from a null array, becomes an empty string.
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(array));
        }
        catch (Throwable t) {
            return "";
        }
    }

    private static final String toHex(final byte[] array) {
        final IpChange change = Md5Util2.$ipChange;
        if (AndroidInstantRuntime.support(change, "57114")) {
            return (String) change.ipc$dispatch("57114", new Object[] { array });
        }
        // Expects exactly 16 bytes, the MD5 digest length, and turns each byte into two
        // characters, high nibble first. For byte 0xAB the int is sign-extended to 0xFFFFFFAB; >>>
        // 4 and & 0xF give 0xA ('a'), and & 0xF alone gives 0xB ('b').
        final char[] array2 = new char[32];
        int n = 0;
        for (int i = 0; i < 16; ++i) {
            final int n2 = array[i];
            final int n3 = n + 1;
            array2[n] = Md5Util2.HEX_DIGITS[n2 >>> 4 & 0xF];
            n = n3 + 1;
            array2[n3] = Md5Util2.HEX_DIGITS[n2 & 0xF];
        }
        return new String(array2);
    }

    static {
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    }
}
