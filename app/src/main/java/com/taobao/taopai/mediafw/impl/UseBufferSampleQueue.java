/*
 * Hands queued media samples to one linked consumer on request. When the base class signals a
 * sample is available, the linked SimplePushPort is asked to request one. consumeSample then lends
 * a dequeued sample to the caller's reader and returns it through enqueueSample on success or
 * cancelSample on failure.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;

public class UseBufferSampleQueue<T> extends AbstractUseBufferNode<T> implements TypedConsumerPort<MediaSample<T>> {
    private static final String TAG = "UseBufferSampleQueue";

    private SimplePushPort sinkPortLink;

    public UseBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }

    private void setSinkPortLink(SimplePushPort sinkPort) {
        this.sinkPortLink = sinkPort;
    }

    @Override
    public void setSinkPortLink(int sinkPortIndex, ProducerPort sinkPort) {
        if (0 == sinkPortIndex) {
            setSinkPortLink((SimplePushPort)sinkPort);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected void onSampleAvailable() {
        // Requires the link from setSinkPortLink; until then sinkPortLink is null.
        sinkPortLink.requestSample();
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<T>> reader) {
        final MediaSample<T> sample = dequeueSample();

        if (null == sample) {
            // -11 is returned when no sample can be dequeued, and the reader is not called.
            return -11;
        }

        final int status = reader.readSample(sample);

        // The reader's status is returned unchanged; any negative value cancels the sample instead
        // of enqueueing it.
        if (status < 0) {
            cancelSample(sample);
        } else {
            enqueueSample(sample);
        }

        return status;
    }

    @Override
    public TypedConsumerPort<MediaSample<T>> getSinkPort(int sinkPortIndex) {
        if (sinkPortIndex == 0) {
            return this;
        } else {
            return null;
        }
    }
}
