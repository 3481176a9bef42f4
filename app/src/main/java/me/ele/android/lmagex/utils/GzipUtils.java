/*
 * Compresses a string's UTF-8 bytes with gzip into an in-memory buffer and returns them
 * Base64-encoded on a single line; null or empty input, and any I/O or encoding failure, yield an
 * empty string instead of an exception.
 */
package me.ele.android.lmagex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩字符串之后使用base64编码
 */
public class GzipUtils {
    private static final String UTF8_CHARSET="utf-8";
    private static final String EMPTY = "";

     /**
      * 压缩字符串：gzip + base64
      *
      * @param str 将要压缩的字符串
      */
    public static String gzipBase64Encode(String str) {
        if (str == null || str.isEmpty()) {
            return EMPTY;
        }

        // The initial capacity is only a size hint taken from the character count; the buffer
        // grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzipOutputStream = null;
        boolean status = false;

        try {
            gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(str.getBytes(UTF8_CHARSET));
            // The gzip stream must be closed before the buffer is read, so the compressor finishes
            // and writes the gzip trailer; otherwise the output would be incomplete.
            gzipOutputStream.close();
            status = true;
        } catch (IOException e) {

        } finally {
            // This runs only when the normal path failed, so the stream already closed on success
            // is not closed again.
            if (gzipOutputStream != null && !status) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {

                }
            }
        }

        if (!status) {
            try {
                out.close();
            } catch (IOException e1) {

            }
            return EMPTY;
        }

        byte[] outBytes = out.toByteArray();

        try {
            out.close();
        } catch (IOException e) {

        }

        String result = null;
        try {
            // NO_WRAP keeps the encoded text free of line breaks.
            result = Base64.encodeToString(outBytes, Base64.NO_WRAP);
        } catch (Exception ex) {
        }

        if (result == null) {
            result = "";
        }

        return result;
    }
}
