package com.taobao.taopai.mediafw;

/**
 * A producer port that writes its next sample to the writer it is given.
 */
public interface TypedProducerPort<T> extends ProducerPort {
    int produceSample(TypedWriter<T> writer);
}
