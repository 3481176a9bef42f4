package com.taobao.taopai.mediafw;

/**
 * A producer port whose samples are buffers with an id, handed back by id once consumed;
 * timestamp is when the buffer is to be rendered, Long.MAX_VALUE for never.
 */
public interface IndexedSampleSourcePort extends ProducerPort {
    void releaseSample(int sampleID, long timestamp);
}
