/*
 * Computes MD5 digests of files, strings and byte arrays as 32-character lowercase hex, and checks
 * a file against an expected digest. Every digest path ends in toHex, and failures give an empty
 * string instead of an exception.
 */
package me.ele.android.lmagex.res.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class Md5Util2 {
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    
    /**
     * 对比文件 MD5
     */
    public static boolean checkMd5(String md5Value, String path) {
        // An empty expected value always passes. Otherwise it is lowercased to match toHex output,
        // so upper- and lowercase forms compare equal. An unreadable file hashes to "", which
        // never equals a non-empty expected value.
        if (TextUtils.isEmpty(md5Value)) {
            return true;
        }
        md5Value = md5Value.toLowerCase();
        if (path == null) {
            return false;
        }
        return TextUtils.equals(getFileMd5(new File(path)), md5Value);
    }
    
    /**
     * 获取文件 MD5
     */
    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }
    
    public static String getFileMd5(File file) {
        FileInputStream stream = null;
        FileChannel channel = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file.getAbsolutePath());
            channel = stream.getChannel();
            // Hashes in 100 KB chunks; only len bytes of the array go into the digest, and
            // resetting the position to 0 lets the next read refill the array from the start.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            int len;
            while ((len = channel.read(byteBuffer)) != -1) {
                md5.update(byteBuffer.array(), 0, len);
                ((Buffer) byteBuffer).position(0);
                Thread.sleep(0);
            }
        
            return toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * 计算保存数据的MD5值
     */
    public static String getMd5(Object data) {
        // Types other than String and byte[] give "", just like null.
        if (data == null) {
            return "";
        } else if (data instanceof String) {
            return getStringMd5((String) data);
        } else if (data instanceof byte[]) {
            return getBytesMd5((byte[]) data);
        }
        return "";
    }

    /**
     * 获取字符串MD5
     */
    public static String getStringMd5(String str) {
        if (str == null) {
            return "";
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that encoding.
        return getBytesMd5(str.getBytes());
    }

    /**
     * 获取字节数组 MD5
     */
    public static String getBytesMd5(byte[] bytes) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            return toHex(mdInst.digest(bytes));
        } catch (Throwable e) {
          return "";
        }
    }

    /**
     * Expects 16 bytes, the MD5 digest length; each byte becomes two hex chars, high nibble first,
     * so 0x3F gives "3f". The & 0xf masks the sign-extended shift, so negative bytes still index 0
     * to 15.
     */
    private static String toHex(byte[] data) {
        char[] str = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) { // 换后的结果转换为16进制字符串
            byte byte0 = data[i];
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str); // 换后的字符串
    }
}
