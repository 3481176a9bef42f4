package com.taobao.taopai.mediafw;

/**
 * Writes a sample; returns a negative status when it is not taken.
 */
public interface TypedWriter<T> {
    int writeSample(T sample);
}
