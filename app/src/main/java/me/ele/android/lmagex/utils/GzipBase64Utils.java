/*
 * Compresses a string's UTF-8 bytes with gzip and returns them as single-line Base64 (NO_WRAP).
 * Null input, empty input or any compression error returns the empty string.
 */
package me.ele.android.lmagex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipBase64Utils {

    private static final String CHARSET_NAME = "utf-8";
    private static final String EMPTY_STRING = "";

    public static String gzipBase64Encode(String str) {
        if (str == null || str.isEmpty()) {
            return EMPTY_STRING;
        }
        // The input length is only an initial capacity hint; the buffer grows as compressed bytes
        // are written.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length());
        boolean success = true;
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(baos);
            gos.write(str.getBytes(CHARSET_NAME));
        } catch (IOException e) {
            success = false;
        } finally {
            if (gos != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer, which is why the
                    // bytes are read from baos only after this point.
                    gos.close();
                } catch (IOException e) {
                    success = false;
                }
            }
        }

        if (!success) {
            try {
                baos.close();
            } catch (IOException e) {
                // ignore
            }
            return EMPTY_STRING;
        }

        byte[] gzipByte = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            // ignore
        }

        String base64Str = EMPTY_STRING;
        try {
            // If Base64 encoding fails, the method returns the empty string set above.
            base64Str = Base64.encodeToString(gzipByte, Base64.NO_WRAP);
        } catch (Exception ex) {
            // ex ignore.
        }

        return base64Str;
    }

}
