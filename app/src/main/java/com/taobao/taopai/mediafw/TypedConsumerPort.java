package com.taobao.taopai.mediafw;

/**
 * A consumer port that takes its next sample from the reader it is given.
 */
public interface TypedConsumerPort<T> extends ConsumerPort {
    int consumeSample(TypedReader<T> reader);
}
