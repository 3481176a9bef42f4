/*
 * Reads a whole file into memory while computing its MD5, and returns the bytes only when the
 * digest equals the expected hex string. The expected value is compared after lowercasing, and the
 * digest is rendered in lowercase hex, so the case of the input does not matter. Any read error,
 * interrupt or mismatch yields null.
 */
package me.ele.flutter.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileMd5Verifier {
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static byte[] readVerifiedBytes(String md5, File file) {
        // Lowercasing happens before the try, so a null md5 raises NullPointerException to the
        // caller instead of returning null.
        String forVerifyMd5 = md5.toLowerCase();
        MessageDigest messageDigest = null;
        FileInputStream fileInputStream = null;
        FileChannel fileChannel = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            fileChannel = fileInputStream.getChannel();
            // Each read takes up to 100 KB; a 1 MB file (1,048,576 bytes) needs 11 reads.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len;
            while ((len = fileChannel.read(byteBuffer)) != -1) {
                messageDigest.update(byteBuffer.array(), 0, len);
                outputStream.write(byteBuffer.array(), 0, len);
                // Resets the write position so the next read refills from index 0; the limit stays
                // at capacity because the buffer is never flipped.
                byteBuffer.position(0);
                // Pauses 1 ms per chunk, so the 11-chunk example adds about 11 ms; an interrupt
                // ends the loop through the catch and returns null.
                Thread.sleep(1);
            }
            String md5Result = toHexString(messageDigest.digest());
            if (md5Result.equals(forVerifyMd5)) {
                return outputStream.toByteArray();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Stream and channel are closed in separate try blocks so a failure closing one still
            // lets the other be closed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static final String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 16; i++) {
            // The mask keeps only the high nibble of the sign-extended byte: 0xA5 (-91) gives 'a'
            // here and '5' on the next line.
            sb.append(HEX_DIGITS[(b[i] >>> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

}
