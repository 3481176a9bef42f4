/*
 * Drives a native joiner that writes one output file. The constructor opens the output, configure
 * passes a metadata string, and each append adds a source path with start, end and offset times in
 * microseconds. Finish then completes the output. A negative native result becomes a
 * PlatformIOException that carries the code, and any call after close throws
 * IllegalStateException.
 */
package com.taobao.taopai.media;

import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

public class NativeMediaJoiner implements Closeable {
    private long nPtr;

    /**
     * A zero handle from native initialization means the output could not be created. It is
     * reported as IOException, so no instance exists without a live handle.
     */
    public NativeMediaJoiner(String outputPath) throws IOException {
        Objects.requireNonNull(outputPath);

        this.nPtr = nInitialize(outputPath);
        if (0 == this.nPtr) {
            throw new IOException("failed to create output: " + outputPath);
        }
    }

    public void configure(String metadata) throws IOException {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }

        Objects.requireNonNull(metadata);

        final int result = nConfigure(this.nPtr, metadata);
        // Only negative codes count as failures; zero and positive results return normally.
        if (result < 0) {
            throw new PlatformIOException("failed to configure: " + result, result);
        }
    }

    public void append(String sourcePath, long startTimeInUs, long endTimeInUs, long offsetTimeInUs) throws IOException {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }

        Objects.requireNonNull(sourcePath);

        final int result = nAppend(this.nPtr, sourcePath, startTimeInUs, endTimeInUs, offsetTimeInUs);
        if (result < 0) {
            throw new PlatformIOException("failed to append: " + result, result);
        }
    }

    public void finish() throws IOException {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }

        final int result = nFinish(this.nPtr);
        if (result < 0) {
            throw new PlatformIOException("failed to finish: " + result, result);
        }
    }

    @Override
    public void close() {
        if (0 == this.nPtr) {
            return;
        }

        nClose(this.nPtr);

        // Zeroing the handle makes repeated close and finalize calls no-ops and makes configure,
        // append and finish throw IllegalStateException.
        this.nPtr = 0;
    }

    @Override
    protected void finalize() {
        this.close();
    }

    private static native long nInitialize(String output);

    private static native int nConfigure(long implPointer, String metadata);

    private static native int nAppend(long implPointer, String input, long startTimeInUs, long endTimeInUs, long offsetTimeInUs);

    private static native int nFinish(long implPointer);

    private static native void nClose(long implPointer);
}
