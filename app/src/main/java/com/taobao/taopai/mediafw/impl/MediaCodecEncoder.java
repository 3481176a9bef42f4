/*
 * Abstract encoder node that publishes a MediaCodecNode's output buffers on one indexed source
 * port, writing them to a single linked TypedWriterPort. Codec config buffers are diverted to the
 * onReceiveCodecConfig hook and released without being forwarded. Other non-empty buffers get
 * timestamps relative to the first forwarded buffer, pass through onBeforeWriteOutputBuffer, and
 * are written with dts equal to pts. Downstream returns each buffer by index through
 * releaseSample. The node is always built in non-synchronous mode and refuses to start until the
 * port is linked.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public abstract class MediaCodecEncoder extends MediaCodecNode implements IndexedSampleSourcePort
{
    private static final String TAG = "MediaCodecEncoder";

    private TypedWriterPort sourcePortLink;

    /**
     * Long.MAX_VALUE means no non-config output buffer has been seen yet; the first one replaces
     * it.
     */
    private long firstBufferTimestamp = Long.MAX_VALUE;

    public MediaCodecEncoder(MediaNodeHost host, Looper looper, MediaCodecContext context)
    {
        super(host, looper, context, false);
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort port)
    {
        // Only port index 0 exists, and the cast below assumes the consumer is a TypedWriterPort.
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = (TypedWriterPort) port;
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == sourcePortLink) {
            Log.fi(TAG, "Node(%d, %s): source port not connected", host.getID(), host.getName());
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    public final void releaseSample(int sampleId, long timestampUs)
    {
        Log.fv(TAG, "Node(%d, %s): releaseSample id=%d", host.getID(), host.getName(), sampleId);
        // The timestamp argument is ignored; encoded buffers are released without one.
        guardedReleaseOutputBuffer(sampleId);
    }

    @Override
    protected void doOutputBufferAvailable(int bufferId, MediaCodec.BufferInfo info)
    {
        // Config buffers return early, so they never set the first timestamp and never trigger the
        // end-of-stream notice or progress, even if their flags carry end of stream.
        if (0 < (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG)) {
            doReceiveCodecConfig(bufferId, info);
            return;
        }

        // timestamps are made relative to the first output buffer
        if (Long.MAX_VALUE == this.firstBufferTimestamp) {
            // Example: a first buffer at 5000000 becomes 0, and a later buffer at 5033000 becomes
            // 33000.
            this.firstBufferTimestamp = info.presentationTimeUs;
            info.presentationTimeUs = 0;
        } else {
            info.presentationTimeUs -= this.firstBufferTimestamp;
        }

        Log.fv(TAG, "Node(%d, %s): output buffer size=%d pts=%d flag=%d",
            host.getID(),
            host.getName(),
            info.size,
            info.presentationTimeUs,
            info.flags
        );

        if (0 < info.size) {
            doSendOutputBuffer(bufferId, info);
        } else if (0 <= bufferId) {
            guardedReleaseOutputBuffer(bufferId);
        }

        if (0 < (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            host.notifySourcePortEndOfStream(0);
        }

        // hint progress to node host
        host.sendProgress(-1.0f);
    }

    private void doSendOutputBuffer(int bufferId, MediaCodec.BufferInfo info)
    {
        final ByteBuffer buffer = guardedGetOutputBuffer(bufferId);

        if (null == buffer) {
            return;
        }

        // The hook runs before the limit and position are set below, so it sees the buffer as
        // fetched and any limit or position it changes is overwritten.
        onBeforeWriteOutputBuffer(buffer, info);

        buffer.limit(info.offset + info.size);
        buffer.position(info.offset);

        final MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = bufferId;
        sample.buffer = buffer;
        sample.flags = info.flags;
        sample.pts = info.presentationTimeUs;
        // Encoded samples carry dts equal to the relative pts; no reordering offset is applied
        // here.
        sample.dts = info.presentationTimeUs;

        sourcePortLink.writeSample(sample);
    }

    /** Called before output buffer is sent (but not on codec config). */
    protected void onBeforeWriteOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
    }

    private void doReceiveCodecConfig(int bufferId, MediaCodec.BufferInfo info)
    {
        final ByteBuffer buffer = guardedGetOutputBuffer(bufferId);

        if (null != buffer) {
            onReceiveCodecConfig(buffer, info);
        }

        // The config buffer is released whether or not it could be fetched, since it is never sent
        // downstream.
        guardedReleaseOutputBuffer(bufferId);

        Log.fd(TAG, "Node(%d, %s): skipping codec config size=%d",
            host.getID(),
            host.getName(),
            info.size
        );
    }

    protected void onReceiveCodecConfig(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
    }

    @Override
    public final IndexedSampleSourcePort getSourcePort(int index)
    {
        // Index 0 returns this node itself; other indexes yield null rather than throwing as
        // setSourcePortLink does.
        if (0 == index) {
            return this;
        } else {
            return null;
        }
    }
}
