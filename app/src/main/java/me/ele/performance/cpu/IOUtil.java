package me.ele.performance.cpu;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Closes the given {@code Closeable}, ignoring {@code null} references.
     *
     * @throws IOException throws the IOException if anything wrong
     */
    private static void close(final Closeable closeable) throws IOException {
        if (closeable == null) {
            return;
        }
        closeable.close();
    }

    /**
     * Closes the given {@code Closeable}, ignoring {@code null} references
     * and logging any thrown {@code IOExceptions}.
     *
     * @param closeable the {@code Closeable} object to be closed
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            close(closeable);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
