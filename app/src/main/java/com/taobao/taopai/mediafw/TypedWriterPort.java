package com.taobao.taopai.mediafw;

/**
 * A consumer port that samples are written into; returns whether the sample was taken.
 */
public interface TypedWriterPort<T> extends ConsumerPort {
    boolean writeSample(T sample);
}
