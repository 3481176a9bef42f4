/*
 * Adapts a MediaCodecNode's decoder output into one indexed source port: each non-empty output
 * buffer becomes a MediaSample written to the single linked downstream writer, while empty buffers
 * go straight back to the codec. Downstream hands each sample back through releaseSample, using
 * the buffer index carried in sample.id. An optional minimum frame interval rewrites presentation
 * times so that consecutive outputs stay at least that far apart, with lastOutputTimeUs carried
 * between buffers. Starting fails unless setSourcePortLink has linked the port first.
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

public class MediaCodecDecoder extends MediaCodecNode implements IndexedSampleSourcePort
{
    private static final String TAG = "AMCDecoder";

    private TypedWriterPort sourcePortLink;

    /**
     * Zero or negative turns off the pts adjustment in doSendOutputBuffer.
     */
    private long frameIntervalMinUs = 0;
    /**
     * Starts at Long.MIN_VALUE so the first buffer's pts is normally left unchanged, since
     * MIN_VALUE plus a positive interval stays far below real timestamps.
     */
    private long lastOutputTimeUs = Long.MIN_VALUE;

    public MediaCodecDecoder(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean synchronous)
    {
        super(host, looper, context, synchronous);
    }

    public void setFrameIntervalMin(long frameIntervalMinUs)
    {
        this.frameIntervalMinUs = frameIntervalMinUs;
    }

    void setSourcePortLink(TypedWriterPort sourcePortLink)
    {
        this.sourcePortLink = sourcePortLink;
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort port)
    {
        // Only port index 0 exists, and the cast below assumes the consumer is a TypedWriterPort.
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setSourcePortLink((TypedWriterPort) port);
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == sourcePortLink) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", host.getID(), host.getName());
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    protected final void doOutputBufferAvailable(int bufferId, MediaCodec.BufferInfo info)
    {
        if (0 < info.size) {
            doSendOutputBuffer(bufferId, info);
        } else {
            guardedReleaseOutputBuffer(bufferId);
        }

        // End of stream is reported after the buffer itself is handled, so a final buffer that
        // carries data is written before the host is told the stream ended.
        if (0 < (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            host.notifySourcePortEndOfStream(0);
        }
    }

    private void doSendOutputBuffer(int bufferId, MediaCodec.BufferInfo info)
    {
        final ByteBuffer buffer;

        // In surface output mode no ByteBuffer is fetched, so the sample carries a null buffer
        // plus only the index, pts and flags.
        if (isSurfaceModeOutput()) {
            buffer = null;
        } else {
            buffer = guardedGetOutputBuffer(bufferId);

            if (null == buffer) {
                return;
            }

            // Narrows the buffer to the valid bytes the codec reported for this output.
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
        }

        final MediaSample<ByteBuffer> sample = new MediaSample<>();
        long pts = info.presentationTimeUs;

        // Example: with interval 33333, last 1000000 and pts 1020000, the check 1020000 < 1033333
        // holds, so pts becomes 1033333 and the next buffer is measured from there.
        if (0L < frameIntervalMinUs && pts < frameIntervalMinUs + lastOutputTimeUs) {
            Log.fw(TAG, "Node(%s): fixing pts %d < %d + %d", host.getLongName(), pts, lastOutputTimeUs, frameIntervalMinUs);
            pts = lastOutputTimeUs + frameIntervalMinUs;
        }

        lastOutputTimeUs = pts;

        sample.pts = pts;
        sample.flags = info.flags;

        sample.id = bufferId;
        sample.buffer = buffer;

        sourcePortLink.writeSample(sample);
    }

    @Override
    public void releaseSample(int bufferId, long timestampUs)
    {
        Log.fv(TAG, "Node(%d, %s): releaseSample %d", host.getID(), host.getName(), bufferId);

        // Long.MAX_VALUE marks a release without a timestamp; any other value goes to the
        // timestamped release overload.
        if (Long.MAX_VALUE == timestampUs) {
            guardedReleaseOutputBuffer(bufferId);
        } else {
            guardedReleaseOutputBuffer(bufferId, timestampUs);
        }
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
