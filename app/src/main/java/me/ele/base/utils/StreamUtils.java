package me.ele.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Stream related utilities.
 */
public class StreamUtils {
    
    private static final int CHAR_BUFFER_SIZE = 128;
    
    private static final int BYTE_BUFFER_SIZE = 1024;
    
    private static final String DEFAULT_CHARSET = "utf-8";
    
    private StreamUtils() {
    }
    
    /**
     * Reads bytes from the given {@link InputStream}.
     * 
     * @param input {@link InputStream} to read data
     * 
     * @return byte array
     */
    public static byte[] readBytes(final InputStream input) {
        // Reads until end of stream. The input is never closed here; the caller still owns it. A
        // null input throws NullPointerException at the first read.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] data = new byte[BYTE_BUFFER_SIZE];
        
        try {
            int size;
            while ((size = input.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, size);
            }
            // On an IOException the bytes read so far are still returned, so a failed read can
            // give a shorter array, not an error.
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(buffer);
        }
        
        // Closing a ByteArrayOutputStream has no effect, so its contents are still readable after
        // the finally block.
        return buffer.toByteArray();
    }
    
    /**
     * Reads a string data with default UTF-8 charset.
     * 
     * @param input {@link InputStream} to read data
     * 
     * @return String data with default UTF-8 charset
     */
    public static String readString(final InputStream input) {
        return readStringWithCharset(input, null);
    }
    
    /**
     * Reads a string data with specified charset.
     * 
     * @param input {@link InputStream} to read data
     * @param charsetName charset to decode with
     * 
     * @return String data with specified charset
     */
    public static String readStringWithCharset(final InputStream input, final String charsetName) {
        
        if (input != null) {
            final StringBuilder sb = new StringBuilder();
            final InputStreamReader reader;
            try {
                // A null, empty or whitespace-only charset name falls back to UTF-8. An unknown
                // name makes the method return null.
                if (!StringUtils2.isEmpty(charsetName)) {
                    reader = new InputStreamReader(input, charsetName);
                } else {
                    reader = new InputStreamReader(input, DEFAULT_CHARSET);
                }
            } catch (final UnsupportedEncodingException e) {
                return null;
            }
            
            final char[] buffer = new char[CHAR_BUFFER_SIZE];
            int size;
            try {
                // Stops at end of stream (read returns -1).
                while ((size = reader.read(buffer)) > 0) {
                    sb.append(buffer, 0, size);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error discards any partial text and returns null.
                return null;
            } finally {
                try {
                    // Closing the reader also closes the wrapped input stream, so this method
                    // consumes and closes its input, unlike readBytes.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
        
        return null;
    }
    
    /**
     * Closes the given {@link Closeable} quietly.
     * 
     * @param closeable {@link Closeable} to close
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
