/*
 * Computes MD5 digests as lowercase 32-character hex strings, for a File or for an InputStream.
 * getFileMd5 reads the file through its FileChannel in 100 KB chunks, sleeping 1 ms per chunk,
 * then formats the digest with byteToHexString. getInputStreamMD5 delegates to
 * getInputStreamChecksum, which reads 1 KB blocks and formats each byte by offsetting it with
 * 0x100. Both public methods return null instead of throwing on any exception, and both close the
 * source they read.
 */
package com.alibaba.android.split.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {
    private static transient IpChange $ipChange;

    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMd5(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246712")) {
            return (String) change.ipc$dispatch("246712", new Object[]{file});
        }
        MessageDigest digest;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            // A heap buffer, so array() exposes its bytes; 100 * 1024 = 102400 bytes per read.
            ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
            int length;
            while ((length = ch.read(byteBuffer)) != -1) {
                digest.update(byteBuffer.array(), 0, length);
                // Only position is reset; the limit stays at capacity, so the next read refills
                // from index 0 over the whole buffer.
                byteBuffer.position(0);
                // Adds at least 1 ms per chunk: a 10 MB file takes about 103 chunks, so about 100
                // ms of sleeping. An interrupt ends the loop through the catch with a null result.
                Thread.sleep(1);
            }
            return byteToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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
    }

    public static String getInputStreamMD5(InputStream is) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246749")) {
            return (String) change.ipc$dispatch("246749", new Object[]{is});
        }
        String md5 = null;
        try {
            MessageDigest  digest = MessageDigest.getInstance("MD5");
            md5 = getInputStreamChecksum(digest, is);
        } catch (Exception ne) {
            ne.printStackTrace();
        } finally {
            // The caller's stream is closed here on every path, including when
            // getInputStreamChecksum threw before its own close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays null when MD5 is unavailable or reading fails.
        return  md5;
    }

    private static String getInputStreamChecksum(MessageDigest digester, InputStream inputStream) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246741")) {
            return (String) change.ipc$dispatch("246741", new Object[]{digester, inputStream});
        }
        byte[] bufferf = new byte[1024];
        int len;
        while ((len = inputStream.read(bufferf)) != -1) {
            digester.update(bufferf, 0, len);
        }
        inputStream.close();

        byte[] resultByteArray = digester.digest();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < resultByteArray.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
            // zero. For example, 0x0A gives 266, which is "10a" and then "0a"; -1 gives 511, which
            // is "1ff" and then "ff".
            final String s = Integer.toString(
                    (resultByteArray[i] & 0xFF) + 0x100, 16).substring(1);
            sb.append(s);
        }
        return sb.toString();
    }

    private static final String byteToHexString(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246700")) {
            return (String) change.ipc$dispatch("246700", new Object[]{bytes});
        }
        // Expects at least 16 bytes, the MD5 digest length; extra bytes are ignored, and a shorter
        // array throws inside the catch-free loop.
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = bytes[i];
            // The byte is sign-extended to int before >>>, so the & 0xf mask isolates the high
            // nibble: 0xAB (-85) becomes 0xFFFFFFAB, then 0x0FFFFFFA, then 0xA, which is 'a'.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }
}
