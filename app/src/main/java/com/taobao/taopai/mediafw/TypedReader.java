package com.taobao.taopai.mediafw;

/**
 * Reads the next sample into the given container; returns a negative status at the end of the
 * stream or on failure.
 */
public interface TypedReader<T> {
    int readSample(T sample);
}
