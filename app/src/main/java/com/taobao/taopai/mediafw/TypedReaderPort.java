package com.taobao.taopai.mediafw;

/**
 * A producer port that the consumer reads its next sample from, null when none is ready.
 */
public interface TypedReaderPort<T> extends ProducerPort {
    T readSample();
}
