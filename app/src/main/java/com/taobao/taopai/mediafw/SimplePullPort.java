package com.taobao.taopai.mediafw;

/**
 * A consumer port that is told when its producer has a sample, and then pulls it.
 */
public interface SimplePullPort extends ConsumerPort {
    void onSampleAvailable(ProducerPort port);
}
