/*
 * Reads a whole InputStream into memory, either as bytes or as text decoded with a named charset
 * or UTF-8, and closes Closeables while only printing any IOException. readString delegates to
 * readStringWithCharset with no charset, and readBytes uses closeQuietly to close its buffer.
 */
package me.ele.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class IoUtils {
    private static final int CHAR_BUFFER_SIZE = 128;
    private static final int BYTE_BUFFER_SIZE = 1024;
    private static final String DEFAULT_CHARSET = "utf-8";

    private IoUtils() {
    }

    /**
     * Copies the stream in 1024-byte chunks until end of stream, and leaves the input stream open
     * for the caller.
     */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BYTE_BUFFER_SIZE];
        int read;
        try {
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return out.toByteArray();
    }

    /**
     * read string from stream with default charset UTF-8
     */
    public static String readString(InputStream in) {
        return readStringWithCharset(in, null);
    }

    /**
     * Returns null for a null stream, an unsupported charset name or a read error, and falls back
     * to UTF-8 when the charset is empty.
     */
    public static String readStringWithCharset(InputStream in, String charset) {
        StringBuilder out = null;
        if (null != in) {
            out = new StringBuilder();
            InputStreamReader streamReader;
            try {
                if (!StringUtils2.isEmpty(charset)) {
                    streamReader = new InputStreamReader(in, charset);
                } else {
                    streamReader = new InputStreamReader(in, DEFAULT_CHARSET);
                }
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            char[] buffer = new char[CHAR_BUFFER_SIZE];
            int read;
            try {
                while ((read = streamReader.read(buffer)) > 0) {
                    out.append(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // Closing the reader also closes the wrapped stream, and this runs on the
                    // error path too.
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out != null ? out.toString() : null;
    }

    /**
     * A null argument is ignored, and close failures are printed but never thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
