/*
 * Sits between an upstream push port and a downstream pull port and holds at most capacity
 * samples. consumeSample reads each upstream sample into a newly allocated direct ByteBuffer,
 * shifts its timestamps by startTimeUs and queues it. When the queue turns non-empty, a message is
 * posted so the host's message handling calls onSampleAvailable downstream. produceSample hands
 * queued samples to the downstream writer, or asks upstream for more when the queue is empty. End
 * of stream goes downstream only once upstream has ended and the queue is drained. setBufferSize
 * must be called with a nonzero value before start.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AllocateByteBufferSampleQueue extends AbstractMediaNode implements TypedConsumerPort<MediaSample<ByteBuffer>>, TypedProducerPort<MediaSample<ByteBuffer>> {

    private static final String TAG = "SampleQueue";

    private static final int STATUS_BIT_EOS = 0x01;

    private static final int WHAT_SAMPLE_AVAILABLE = 1;

    private SimplePushPort sinkPortLink;
    private SimplePullPort sourcePortLink;

    /**
     * Once 10 samples are queued, consumeSample returns -11 without reading; nothing here changes
     * this limit.
     */
    private int capacity = 10;
    /**
     * Each consumed sample gets a fresh direct buffer of this many bytes.
     */
    private int bufferSize;
    /**
     * Added to both pts and dts of every consumed sample.
     */
    private long startTimeUs;

    @GuardedBy("this")
    private int status;
    @GuardedBy("this")
    private final ArrayDeque<MediaSample<ByteBuffer>> queue = new ArrayDeque<>();

    public AllocateByteBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }

    void setSinkPortLink(SimplePushPort sinkPortLink) {
        this.sinkPortLink = sinkPortLink;
    }

    @Override
    public void setSinkPortLink(int sinkPortId, ProducerPort sinkPortLink) {
        if (0 != sinkPortId) throw new IndexOutOfBoundsException();
        setSinkPortLink((SimplePushPort) sinkPortLink);
    }

    void setSourcePortLink(SimplePullPort sourcePortLink) {
        this.sourcePortLink = sourcePortLink;
    }

    @Override
    public void setSourcePortLink(int sourcePortId, ConsumerPort sourcePortLink) {
        if (0 != sourcePortId) throw new IndexOutOfBoundsException();
        setSourcePortLink((SimplePullPort) sourcePortLink);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    @Override
    public int realize() throws Throwable {
        if (null == sourcePortLink || null == sinkPortLink) {
            Log.fd(TAG, "Node(%d, %s): realize: port not connected", host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public int start() {
        // Fails loudly here rather than later allocating zero-capacity buffers.
        if (bufferSize == 0) {
            throw new IllegalStateException("buffer size not set: " + bufferSize);
        }
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int sinkPortId) {
        boolean notify;
        synchronized (this) {
            // If the queue is already empty, nothing will call produceSample on its own. So end of
            // stream is reported now, and downstream is woken to pull and see it. Otherwise
            // produceSample reports it after the last sample.
            status |= STATUS_BIT_EOS;
            notify = queue.isEmpty();
        }

        if (notify) {
            host.notifySourcePortEndOfStream(0);
            sourcePortLink.onSampleAvailable(this);
        }
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<ByteBuffer>> reader) {
        synchronized (this) {
            // The lock is released before reading, so the read runs unlocked.
            if (queue.size() >= capacity) {
                Log.fw(TAG, "Node(%d, %s): sample queue is full", host.getID(), host.getName());
                return -11;
            }
        }

        // @todo object pool

        final MediaSample<ByteBuffer> sample = new MediaSample<>();
        // Allocated per sample and never reused here; ownership passes downstream with the sample.
        sample.buffer = ByteBuffer.allocateDirect(bufferSize);

        int status = reader.readSample(sample);
        // A negative read status discards the sample without queuing it and is returned to the
        // caller.
        if (status >= 0) {
            // For example, with startTimeUs 2000000 a read pts of 40000 becomes 2040000.
            sample.pts += startTimeUs;
            sample.dts += startTimeUs;

            boolean notify;
            synchronized (this) {
                // Only the empty to non-empty transition posts WHAT_SAMPLE_AVAILABLE, which avoids
                // one message per sample.
                notify = queue.isEmpty();
                queue.add(sample);
            }

            if (notify) {
                host.postMessage(WHAT_SAMPLE_AVAILABLE, 0);
            }
        }

        return status;
    }

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> writer) {
        MediaSample<ByteBuffer> sample;

        synchronized (this) {
            sample = queue.poll();
            if (null == sample) {
                // The queue is drained and upstream has ended, so the host is told and a distinct
                // negative code is returned instead of -11.
                if (0 != (status & STATUS_BIT_EOS)) {
                    host.notifySourcePortEndOfStream(0);
                    return -541478725;
                }

            }
        }

        // The queue is empty but not ended, so more is requested from upstream and -11 tells the
        // caller to retry.
        if (null == sample) {
            sinkPortLink.requestSample();
            return -11;
        }

        return writer.writeSample(sample);
    }

    @Override
    public void onNodeMessage(int key, int value) {
        switch (key) {
            case WHAT_SAMPLE_AVAILABLE:
                // Guards against a message arriving before a source link is set.
                if (null != this.sourcePortLink) {
                    sourcePortLink.onSampleAvailable(this);
                }
                break;
        }
    }

    @Override
    public TypedConsumerPort<MediaSample<ByteBuffer>> getSinkPort(int sinkPortId) {
        if (0 == sinkPortId) {
            return this;
        }
        return null;
    }

    @Override
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int sourcePortId) {
        if (0 == sourcePortId) {
            return this;
        }
        return null;
    }
}
