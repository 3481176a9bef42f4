package com.taobao.taopai.mediafw;

/**
 * A producer port that hands out its next sample when the consumer asks for it.
 */
public interface SimplePushPort extends ProducerPort {
    void requestSample();
}
