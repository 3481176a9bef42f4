/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string or of a file checked
 * against an expected value; both share byteToHexString.
 */
package me.ele.eriver.elmc.tasks.pissarro;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static boolean isMd5Same(String md5, String filePath) {
        // An empty expected hash counts as a match. A null path, or any read or digest error,
        // returns false.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // Lowercased because byteToHexString produces only lowercase digits, so an uppercase
        // expected hash still matches.
        md5 = md5.toLowerCase();
        if (filePath != null) {
            FileInputStream in = null;
            FileChannel ch = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(filePath);
                ch = in.getChannel();
                // Reads 100 KB at a time, and resetting the position lets each read refill the
                // buffer from the start; a 250 KB file takes reads of 100, 100 and 50 KB before
                // -1. Each chunk adds a 1 ms sleep.
                ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
                int bytesRead;
                while ((bytesRead = ch.read(byteBuffer)) != -1) {
                    digest.update(byteBuffer.array(), 0, bytesRead);
                    byteBuffer.position(0);

                    Thread.sleep(1);
                }

                byte[] bytes = digest.digest();

                String fileMd5 = byteToHexString(bytes);
                return fileMd5.equals(md5);
            } catch (Exception e) {
                e.printStackTrace();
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
        return false;
    }

    public static String getTextMd5(String text) {

        String result = "";
        MessageDigest digest = null;
        try {
            // Uses the platform default charset; any failure, including a null text, returns the
            // empty string.
            byte[] textBtyes = text.getBytes();
            digest = MessageDigest.getInstance("MD5");
            byte[] resultBytes = digest.digest(textBtyes);
            result = byteToHexString(resultBytes);
        } catch (Throwable t) {

        }
        return result;
    }

    private static final String byteToHexString(byte[] bytes) {
        // Expects exactly the 16 MD5 bytes and writes two digits per byte, high nibble first. The
        // 0xf mask removes sign extension, so byte 0xAB (-85) becomes "ab".
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = bytes[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

}
