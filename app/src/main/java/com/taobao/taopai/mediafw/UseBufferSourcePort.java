package com.taobao.taopai.mediafw;

import androidx.annotation.NonNull;

/**
 * Producer port fed with buffers supplied from outside; samples it hands out are returned through
 * recycleSample.
 */
public interface UseBufferSourcePort<T> extends ProducerPort {
    /**
     * Add a sample buffer to the port
     *
     * @param id the buffer id
     * @param buffer the buffer to add
     */
    void addSampleBuffer(int id, @NonNull T buffer);

    /**
     * Let the producer port recycle the buffer
     *
     * @param sample a sample container object
     */
    void recycleSample(MediaSample<T> sample);
}
