/*
 * Computes MD5 digests as lowercase hex strings from strings, byte arrays, streams, whole files or
 * a byte range of a file, and checks a file against an expected digest. Each digest is encoded by
 * bufferToHex, two characters per byte from hexDigits. The stream and file readers feed fixed-size
 * buffers to a MessageDigest. Most failures are printed and returned as null, an empty string or
 * false.
 */
package com.taobao.android.nativelib.updater;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Index i holds the hex character for nibble value i, so 10 maps to 'a' and output stays
     * lowercase.
     */
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 产生输入字符串的信息摘要（即 MD5 加密），最终获得字符串的 MD5 摘要码，用十六进制（小写）数字字符串表示。
     *
     * @param s 输入字符串
     * @return MD5 摘要码(16进制)
     */
    public static String string2MD5(String s) {
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        return string2MD5(s.getBytes());
    }

    public static String string2MD5(byte[] strTemp) {
        String s = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            s = bufferToHex(mdTemp.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getFileMD5(File file) throws FileNotFoundException {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        return getMD5(new FileInputStream(file));
    }

    public static String getMD5(InputStream in) {
        MessageDigest messagedigest = null;
        byte[] buffer = new byte[1024];
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            int len;
            do {
                // Reads up to 1024 bytes per pass and hashes only the len bytes actually read; -1
                // marks end of stream.
                len = in.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                messagedigest.update(buffer, 0, len);
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed whatever the outcome, so callers hand ownership of it to
                // this method.
                in.close();
            } catch (IOException ignore) { }
        }
        return bufferToHex(messagedigest.digest());
    }

    public static String getFileMD5(byte[] buffer, int len) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(buffer, 0, len);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bufferToHex(messagedigest.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    private static String bufferToHex(byte bytes[], int m, int n) {
        // Capacity is exactly two characters per byte; m is the start index and n the count, so
        // bytes m to m+n-1 are encoded.
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking before shifting keeps the index in 0 to 15 even for negative bytes: 0xAB gives
        // 0xA0 >> 4 = 10, so 'a', and 0x0B gives 'b', producing "ab".
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    /**
     * 根据文件的偏移、长度等信息计算md5值
     *
     * @param file     文件
     * @param position 文件偏移
     * @param length   计算长度
     */
    public static String getMD5(File file, long position, final int length) {
        RandomAccessFile rfile = null;
        try {
            rfile = new RandomAccessFile(file, "r");
            rfile.seek(position);
            byte[] buffer = new byte[1024 * 4];
            int len;
            // remain caps the total at length bytes, and each read asks for at most min(4096,
            // remain). For example, length 5000 reads 4096 bytes, then 904.
            long remain = length;
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                while ((len = rfile.read(buffer, 0, Math.min(buffer.length, (int)remain))) != -1 && remain > 0) {
                    digest.update(buffer, 0, len);
                    remain -= len;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return bufferToHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (IOException ignore) { }
            }
        }
    }

    public static boolean isMd5Same(String fileMd5, String moduleFile) {
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        // Lowercasing the expected value lets uppercase hex match the lowercase output of
        // bufferToHex.
        fileMd5 = fileMd5.toLowerCase();
        if (moduleFile == null) {
            return false;
        }
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(moduleFile);
            ch = in.getChannel();
            // A 100 KB heap buffer: after each read its position is reset to 0 so the next read
            // refills it from the start, while array() exposes the bytes just read.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            int len;
            while ((len = ch.read(byteBuffer)) != -1) {
                messagedigest.update(byteBuffer.array(), 0, len);
                byteBuffer.position(0);
                // Pauses one millisecond per chunk, so large files take longer to hash; an
                // interruption lands in the catch and returns false.
                Thread.sleep(1);
            }
            final String toMD5 = bufferToHex(messagedigest.digest());
            // Any exception, including a missing file, returns false, the same as a mismatch.
            return toMD5.equals(fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (ch != null) {
                    ch.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
