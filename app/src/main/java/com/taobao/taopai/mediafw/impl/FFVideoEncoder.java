/*
 * Encodes images pulled from the linked sink producer into a fixed pool of output buffers and
 * writes each packet as a sample to the linked source consumer. Links must be set before start,
 * because onBeforeStart refuses to start without both; doStart then allocates the pool. Downstream
 * releaseSample routes the sample id through requestProgress to doProgress, which frees that slot
 * and restarts encoding if the pool had run dry. After the input reports end of stream, a pass
 * that reads no image flushes delayed frames and then signals end of stream on the source port.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.Image;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.Packet;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class FFVideoEncoder extends AbstractHandlerNode implements IndexedSampleSourcePort, SimplePullPort {

    /**
     * EOS is set once the input has ended; EOS_SIGNALED is set once end of stream has been passed
     * downstream.
     */
    private static final int STATUS_BIT_EOS = 0x01;
    private static final int STATUS_BIT_EOS_SIGNALED = 0x02;

    private static final String TAG = "FFVideoEncoder";

    private final VideoEncoderContext context;
    /**
     * Each index is one output slot holding a buffer; a set bit in bufferSet means that slot is
     * idle.
     */
    private final ByteBuffer[] bufferList;
    private final BitSet bufferSet;

    private TypedReaderPort<Image> consumerPortLink;
    private TypedWriterPort sourcePortLink;

    private MediaFormat inputFormat;
    private MediaFormat outputFormat;

    /**
     * One packet is reused for every encode call and pointed at the chosen slot's buffer before
     * each call.
     */
    private Packet packet;

    private int status = 0;

    /**
     * @param context        the video encoder context
     * @param bufferCount    number of output buffers
     */
    public FFVideoEncoder(MediaNodeHost host, Looper looper, VideoEncoderContext context, int bufferCount) {
        super(host, looper);

        this.context = context;
        this.inputFormat = AVSupport.createInputFormat(context);
        this.outputFormat = AVSupport.createOutputFormat(context);

        this.bufferList = new ByteBuffer[bufferCount];
        this.bufferSet = new BitSet(bufferCount);
    }

    public MediaFormat getInputFormat() {
        return inputFormat;
    }

    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort port) {
        if (0 != portIndex) {
            throw new IndexOutOfBoundsException();
        }

        // Unchecked cast: the linked producer must yield Image samples.
        this.consumerPortLink = (TypedReaderPort<Image>) port;
    }

    @Override
    public void setSourcePortLink(int portIndex, ConsumerPort port) {
        if (0 != portIndex) {
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = (TypedWriterPort) port;
    }

    @Override
    protected int onBeforeStart() throws Throwable {
        if (null == sourcePortLink) {
            Log.fi(TAG, "Node(%d, %s): source port not connected", this.host.getID(), this.host.getName());
            return -1;
        }
        if (null == consumerPortLink) {
            Log.fi(TAG, "Node(%d, %s): sink port not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        return super.onBeforeStart();
    }

    @Override
    protected void doStart() {
        packet = new Packet();
        for (int i = 0; i < bufferList.length; ++i) {
            // Every slot gets a 1048576-byte direct buffer in native byte order and starts marked
            // idle.
            bufferList[i] = ByteBuffer.allocateDirect(1048576);
            bufferList[i].order(ByteOrder.nativeOrder());

            bufferSet.set(i);
        }
    }

    @Override
    public void close() {
        context.close();
    }

    @Override
    protected void doSinkPortProgress(int portIndex) throws Throwable {
        Log.fv(TAG, "Node(%d, %s) sink port progress %d", this.host.getID(), this.host.getName(), portIndex);

        doEncode();
    }

    @Override
    protected void doProgress(int id, int portIndex, Object object) throws Throwable {

        // Here id is the sample id passed through releaseSample, which equals the slot index given
        // to sendOutputSample.
        releaseOutputBuffer(id);
    }

    private int acquireOutputBuffer() {
        if (bufferSet.isEmpty()) {
            return -1;
        }

        // Takes the lowest idle slot; with slots {1, 3} idle it returns 1 and leaves {3}.
        int id = bufferSet.nextSetBit(0);
        bufferSet.clear(id);

        return id;
    }

    private void releaseOutputBuffer(int id) {
        // An empty pool means doEncode stopped for lack of a buffer, so freeing the first slot
        // requests another sink pass to resume it.
        boolean acquireProgress = bufferSet.isEmpty();
        bufferSet.set(id);
        if (acquireProgress) {
            notifySinkPortProgress(0);
        }
    }

    private void sendOutputSample(Packet packet, int id, ByteBuffer sampleData) {
        MediaSample sample = new MediaSample();
        sample.id = id;
        sample.pts = packet.getPresentationTimestamp();
        sample.dts = packet.getDecodeTimestamp();
        sample.buffer = sampleData;
        {
            final int flagSet = packet.getFlagSet();

            // key frame
            if (0 < (flagSet & 1)) {
                sample.flags |= 1;
            }
        }


        // Position 0 and limit size expose exactly the encoded bytes, so a 4000-byte packet leaves
        // 4000 bytes remaining.
        final int size = packet.getSize();
        ((Buffer) (ByteBuffer) sample.buffer).position(0);
        ((Buffer) (ByteBuffer) sample.buffer).limit(size);

        Log.fv(TAG, "Node(%d, %s): encode video: sample size=%d pts=%d", this.host.getID(), this.host.getName(), size, sample.pts);

        sourcePortLink.writeSample(sample);
    }

    private void doEncode() throws Throwable {
        // Records whether this pass read any image; it decides both rescheduling and whether a
        // flush may run.
        boolean encoded = false;
        while (true) {
            int id = acquireOutputBuffer();
            if (id < 0) {
                Log.fd(TAG, "Node(%d, %s): no idle output buffer", this.host.getID(), this.host.getName());
                break;
            }

            Log.fd(TAG, "Node(%d, %s): acquiring input image", this.host.getID(), this.host.getName());

            Image image = consumerPortLink.readSample();
            // With no image available, the slot goes back unused; if this pass did encode
            // something, another sink pass is requested to check again.
            if (null == image) {
                releaseOutputBuffer(id);
                if (encoded) {
                    notifySinkPortProgress(0);
                }
                else {
                    Log.fd(TAG, "Node(%d, %s): drained image queue", this.host.getID(), this.host.getName());
                }
                break;
            }

            encoded = true;

            final ByteBuffer buffer = bufferList[id];
            packet.setData(buffer);

            final int frameCount = context.encode(image, packet);
            // A frame count of 0 means the encoder held the frame back, so nothing is sent and the
            // slot is returned.
            if (frameCount > 0) {
                sendOutputSample(packet, id, buffer);
            } else {
                Log.fd(TAG, "Node(%d, %s): frame is delayed", this.host.getID(), this.host.getName());
                releaseOutputBuffer(id);
            }
        }

        // A flush runs only when input has ended and this pass read no image.
        if (!encoded) {
            if (0 < (status & STATUS_BIT_EOS)) {
                doEncodeDelayed();
            }
        }
    }

    private void doEncodeDelayed() {
        Log.fd(TAG, "Node(%d, %s): encode delayed +", this.host.getID(), this.host.getName());

        while (true) {
            int id = acquireOutputBuffer();
            if (id < 0) {
                break;
            }

            final ByteBuffer buffer = bufferList[id];
            packet.setData(buffer);

            // Encoding without an image drains frames the encoder is still holding.
            final int frameCount = context.encode(packet);
            // When no delayed frame remains, the slot is returned, end of stream is marked as
            // signaled, and source port 0 is told the stream ended.
            if (frameCount <= 0) {
                // no more delayed frames
                releaseOutputBuffer(id);
                status |= STATUS_BIT_EOS_SIGNALED;

                host.notifySourcePortEndOfStream(0);
                break;
            } else {
                sendOutputSample(packet, id, buffer);
            }
        }

        Log.fd(TAG, "Node(%d, %s): encode delayed -", this.host.getID(), this.host.getName());
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex) {
        // The flag is set before encoding so this same pass can reach the flush.
        status |= STATUS_BIT_EOS;

        try {
            doEncode();

        } catch (Throwable ex) {
            // A failure is reported to the host with code 1537 instead of propagating.
            this.host.sendError(ex, 1537);
        }
    }

    @Override
    public void releaseSample(int sampleID, long timestamp) {
        // release output sample
        Log.fv(TAG, "Node(%d, %s): release output buffer %d", this.host.getID(), this.host.getName(), sampleID);
        // The slot is not freed here; requestProgress hands the id to doProgress, which frees it.
        requestProgress(sampleID);
    }

    @Override
    public void onSampleAvailable(ProducerPort port) {
        Log.fv(TAG, "Node(%d, %s): onImageAvailable", this.host.getID(), this.host.getName());

        // Each newly available input image triggers an encoding pass.
        notifySinkPortProgress(0);
    }

    @Override
    public ConsumerPort getSinkPort(int portIndex) {
        // The node serves as its own port 0 in both directions; other indexes return null.
        return 0 == portIndex ? this : null;
    }

    @Override
    public IndexedSampleSourcePort getSourcePort(int portIndex) {
        return 0 == portIndex ? this : null;
    }
}
