/*
 * Stream helpers built on Okio: closeQuietly ignores null and swallows IOException on close, and
 * readString drains a stream as UTF-8 text.
 */
package me.ele.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import me.ele.annotations.Experimental;

import okio.BufferedSource;
import okio.Okio;

@Experimental
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static String readString(InputStream inputStream) throws IOException {
        BufferedSource source = Okio.buffer(Okio.source(inputStream));
        try {
            return source.readUtf8();
        } finally {
            // Closing the buffered source also closes the wrapped input stream, so callers must
            // not reuse it.
            IOUtils.closeQuietly(source);
        }
    }
}
