package com.taobao.alivfssdk.fresco.common.internal;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for {@code Closeable} objects.
 */
public final class Closeables {

    /**
     * Package-visible so tests can inspect or redirect what gets logged on a swallowed close
     * failure.
     */
    @VisibleForTesting
    static final Logger logger = Logger.getLogger(Closeables.class.getName());

    private Closeables() {
    }

    /**
     * Closes a {@link Closeable}, with control over whether an
     * {@code IOException} may be thrown. This is primarily useful in a finally block, where a
     * thrown exception needs to be logged but not propagated (otherwise the original exception will
     * be lost).
     *
     * <p>If {@code swallowIOException} is true, then we don't rethrow {@code IOException}, but merely
     * log it.
     *
     * @param closeable the {@code Closeable} object to be closed, or null, in which case this method
     *     does nothing
     * @param swallowIOException if true, don't propagate IO exceptions thrown by the {@code close}
     *     methods
     */
    public static void close(@Nullable Closeable closeable, boolean swallowIOException) throws IOException {
        // A null resource is a no-op, so callers can close fields that were never opened.
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is handled; a RuntimeException from close propagates whatever
            // swallowIOException says.
            closeable.close();
        } catch (IOException e) {
            if (swallowIOException) {
                // The failure is only logged, so the caller never learns that the close failed.
                logger.log(Level.WARNING, "IOException thrown while closing Closeable.", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Closes the given {@link InputStream}, logging any {@code IOException} that's thrown rather than
     * propagating it.
     *
     * <p>
     * While it's not safe in the general case to ignore exceptions that are thrown when closing an
     * I/O resource, it should generally be safe in the case of a resource that's being used only for
     * reading, such as an {@code InputStream}. Unlike with writable resources, there's no chance that
     * a failure that occurs when closing the stream indicates a meaningful problem such as a failure
     * to flush all bytes to the underlying resource.
     *
     * @param inputStream the input stream to be closed, or {@code null} in which case this method does
     *     nothing
     */
    public static void closeQuietly(@Nullable InputStream inputStream) {
        try {
            close(inputStream, true);
        } catch (IOException impossible) {
            // Unreachable, since close with swallowIOException true never rethrows; the
            // AssertionError flags a broken assumption instead of hiding it.
            throw new AssertionError(impossible);
        }
    }

    /**
     * Closes the given {@link Reader}, logging any {@code IOException} that's thrown rather than
     * propagating it.
     *
     * <p>
     * While it's not safe in the general case to ignore exceptions that are thrown when closing an
     * I/O resource, it should generally be safe in the case of a resource that's being used only for
     * reading, such as a {@code Reader}. Unlike with writable resources, there's no chance that a
     * failure that occurs when closing the reader indicates a meaningful problem such as a failure to
     * flush all bytes to the underlying resource.
     *
     * @param reader the reader to be closed, or {@code null} in which case this method does nothing
     */
    public static void closeQuietly(@Nullable Reader reader) {
        try {
            // Same contract as the InputStream overload: any IOException is logged, never thrown.
            close(reader, true);
        } catch (IOException impossible) {
            throw new AssertionError(impossible);
        }
    }
}
