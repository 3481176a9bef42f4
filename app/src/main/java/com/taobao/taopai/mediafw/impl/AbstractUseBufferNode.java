/*
 * Wraps buffers supplied from outside into MediaSample objects, for a source node that fills them
 * and writes them to port 0. addSampleBuffer puts each wrapped buffer in a free queue. A subclass
 * takes one with dequeueSample, fills it, and then either sends it downstream with enqueueSample
 * or returns it with cancelSample. Downstream hands used wrappers back through recycleSample, and
 * the next addSampleBuffer reuses them. All queue and status access is synchronized on this node.
 * End of stream is retried through a host message until it can actually be sent.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.util.ArrayDeque;

public abstract class AbstractUseBufferNode<T> extends AbstractMediaNode implements UseBufferSourcePort<T> {
    private static final String TAG = "UseBufferNode";

    /**
     * EOS is set once upstream has ended; STATUS_BIT_EOS_SINGALED is set once end of stream has
     * gone downstream, so the send happens at most once.
     */
    private static final int STATUS_BIT_EOS = 1;
    private static final int STATUS_BIT_EOS_SINGALED = 2;

    private static final int WHAT_SEND_EOS = 1;

    /**
     * sampleCache holds bufferless wrappers returned by recycleSample for reuse; queue holds
     * wrappers whose buffers are free to be filled.
     */
    private final ArrayDeque<MediaSample<T>> sampleCache = new ArrayDeque<>();
    private final ArrayDeque<MediaSample<T>> queue = new ArrayDeque<>();

    private TypedWriterPort<MediaSample<T>> sourcePortLink;

    private int status;

    public AbstractUseBufferNode(MediaNodeHost host) {
        super(host);
    }

    final void setSourcePortLink(TypedWriterPort<MediaSample<T>> sourcePortLink) {
        this.sourcePortLink = sourcePortLink;
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort sourcePortLink) {
        if (index != 0) {
            throw new IndexOutOfBoundsException();
        }
        // Only the raw interface type is checked at runtime, so a port of another kind fails here
        // with ClassCastException, and a wrong element type fails later.
        @SuppressWarnings("unchecked")
        final TypedWriterPort<MediaSample<T>> port = (TypedWriterPort<MediaSample<T>>) sourcePortLink;
        this.setSourcePortLink(port);
    }

    @Override
    public int realize() throws Throwable {
        // enqueueSample writes to this link without a null check, so realize refuses with -1 until
        // it is connected.
        if (sourcePortLink == null) {
            Log.fw(TAG, "Node(%d, %s) realize: source port not connected", host.getID(), host.getName());
            return -1;
        }
        return super.realize();
    }

    /**
     * 获得空闲 Sample，并转移该所有权。
     * 可以用 {@link #cancelSample(MediaSample)} 取消该所有权。
     * @return MediaSample|null 空闲的 Sample.
     */
    protected final MediaSample<T> dequeueSample() {
        synchronized (this) {
            return queue.poll();
        }
    }

    /**
     * 取消对 Sample 的所有权。主要用于读取数据失败时，回收 Sample。
     * @param sample MediaSample 空闲的 sampl. 用完后自动回收。
     */
    protected final void cancelSample(MediaSample<T> sample) {
        synchronized (this) {
            queue.add(sample);
        }
    }

    /**
     * 把用完的 Sample 发送到下游。发送后不能再访问。
     * @param sample MediaSample 空闲的 sampl. 用完后自动回收。
     */
    protected final void enqueueSample(MediaSample<T> sample) {
        sourcePortLink.writeSample(sample);
    }

    @Override
    public void addSampleBuffer(int metadata, T buffer) {
        boolean notify;
        synchronized (this) {
            MediaSample<T> sample = sampleCache.poll();
            if (null == sample) {
                sample = new MediaSample<>();
            }
            sample.buffer = buffer;
            sample.id = metadata;
            // Notifying only when the queue goes from empty to non-empty wakes the subclass once
            // per refill. If end of stream is pending, a message is posted instead so that
            // doSendEndOfStream can retry now that a free sample exists.
            if (0 == (status & STATUS_BIT_EOS)) {
                notify = queue.isEmpty();
            } else {
                host.postMessage(WHAT_SEND_EOS, 0);
                notify = false;
            }
            queue.add(sample);
        }
        // notify after unlock
        if (notify) {
            onSampleAvailable();
        }
    }

    @Override
    public void recycleSample(MediaSample<T> sample) {
        synchronized (this) {
            sampleCache.add(sample);
        }
    }

    protected void doSendEndOfStream() {
        MediaSample<T> sample = null;

        synchronized (this) {
            if (0 != (status & STATUS_BIT_EOS_SINGALED)) {
                Log.fv(TAG, "Host(%d, %s): EOS already signaled", host.getID(), host.getName());
                return;
            }

            // FIXME a more graceful fix
            if (sourcePortLink instanceof AllocateBufferSinkPort) {
                sample = queue.poll();
                if (null == sample) {
                    Log.fd(TAG, "Host(%d, %s): sample not available of EOS", host.getID(), host.getName());
                    return;
                }
            }

            status |= STATUS_BIT_EOS_SINGALED;
        }

        // Runs outside the lock, and the host is told before the end-of-stream sample is written.
        host.notifySourcePortEndOfStream(0);

        if (null != sample) {
            ((AllocateBufferSinkPort<T>) sourcePortLink).writeEndOfStream(sample);
        }
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int index) {
        Log.fd(TAG, "Node(%d, %s): SinkPortLink EOS", host.getID(), host.getName());
        synchronized (this) {
            // Sets EOS before the attempt, so that a failed attempt is retried by addSampleBuffer.
            status |= STATUS_BIT_EOS;
        }
        doSendEndOfStream();
    }

    @Override
    public void onNodeMessage(int key, int value) {
        // Other message keys are ignored.
        switch (key) {
            case WHAT_SEND_EOS:
                doSendEndOfStream();
                break;
        }
    }

    @Override
    public final UseBufferSourcePort<T> getSourcePort(int sourcePortId) {
        if (0 == sourcePortId) {
            return this;
        }
        return null;
    }

    /**
     * 被 {@link #addSampleBuffer(int, Object)} 调用，当 Sample 有空闲时回调。
     */
    protected void onSampleAvailable() {
    }
}
