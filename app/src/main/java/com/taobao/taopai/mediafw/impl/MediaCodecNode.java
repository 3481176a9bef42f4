/*
 * Runs an Android MediaCodec as a node in a media graph. Control calls (start, stop, unrealize,
 * end of stream) are forwarded as numbered messages to a MediaCodecClient picked by SDK level, and
 * the client calls back into the dispatch methods. Those methods do the codec work and post result
 * codes to the host; onNodeMessage turns the results into node state changes. With buffer input,
 * free input buffer indices go to the linked upstream port and come back filled through
 * writeSample or writeEndOfStream. With surface input, the codec's input surface is published
 * instead, and subclasses consume decoded or encoded output in doOutputBufferAvailable.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Abstract base: the node itself serves as sink port 0 for buffer input, and subclasses supply
 * output buffer handling.
 */
public abstract class MediaCodecNode extends AbstractMediaNode implements AllocateBufferSinkPort<ByteBuffer> {
    private static final String TAG = "MediaCodec";

    /**
     * end of input stream requested
     */
    protected static final int STATUS_BIT_INPUT_EOS = 1 << 0;
    /**
     * EOS buffer is queued
     */
    protected static final int STATUS_BIT_INPUT_EOS_QUEUED = 1 << 1;

    /**
     * Result codes posted to the host from the dispatch methods and handled in onNodeMessage.
     */
    private static final int WHAT_START_RESULT = 0;
    private static final int WHAT_STOP_RESULT = 1;
    private static final int WHAT_UNREALIZE_RESULT = 2;


    protected final MediaCodec instance;
    /**
     * Bitfield of the STATUS_BIT flags; dispatchSendEndOfStream sets the request bit and
     * doCheckEndOfStream sets the queued bit.
     */
    protected int status = 0;

    private final MediaFormat inputFormat;
    /**
     * Stays null until a format change has been handled on a host callback.
     */
    private MediaFormat outputFormat;

    /**
     * Set only when the client's start returns a surface, which happens in surface input mode.
     */
    private Surface inputSurface;

    private final boolean hasOutputSurface;

    /**
     * Upstream producer that receives free codec input buffers; onBeforeStart requires it in
     * buffer input mode.
     */
    private UseBufferSourcePort<ByteBuffer> sinkPortLink;

    private MediaCodecClient mMediaCodecClient;

    public MediaCodecNode(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean hasOutputSurface) {
        super(host);

        instance = context.getMediaCodec();
        inputFormat = context.getMediaFormat();
        this.hasOutputSurface = hasOutputSurface;

        // LOLLIPOP is API 21, so API 21 and above get the V21 client and older devices the V20
        // client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mMediaCodecClient = new MediaCodecClientV21(instance, this, looper);
        else
            mMediaCodecClient = new MediaCodecClientV20(instance, this, looper);
    }

    protected abstract void doOutputBufferAvailable(int index, MediaCodec.BufferInfo info) throws Throwable;

    public final MediaFormat getInputFormat() {
        return inputFormat;
    }

    public MediaFormat getOutputFormat() {
        host.threadGuard();
        return outputFormat;
    }

    /**
     * Hook for subclasses; whatever it returns becomes the value of getOutputFormat.
     */
    protected MediaFormat onOutputFormatAvailable(MediaFormat format) {
        return format;
    }

    public final Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Runs on a host callback and tells the host that source port 0 now has its surface.
     */
    private void onInputSurfaceCreated(Surface inputSurface) {
        this.inputSurface = inputSurface;
        host.onSourcePortConfigured(0);
    }

    /**
     * Port 0 is exposed only for buffer input; in surface mode every index yields null, so no
     * producer can be linked.
     */
    @Override
    public ConsumerPort getSinkPort(int i) {
        return (i == 0 && !isSurfaceModeInput()) ? this : null;
    }

    private void setSinkPortLink(UseBufferSourcePort<ByteBuffer> sinkPortLink) {
        this.sinkPortLink = sinkPortLink;
    }

    @Override
    public void setSinkPortLink(int i, ProducerPort sourcePort) {
        if (i == 0 && !isSurfaceModeInput()) {
            setSinkPortLink((UseBufferSourcePort<ByteBuffer>) sourcePort);
        }
    }

    /**
     * Returns 0 when ready and -1 when buffer input has no linked sink; start passes the negative
     * value straight back.
     */
    protected int onBeforeStart() {
        if (isSurfaceModeInput() || sinkPortLink != null) {
            return 0;
        } else {
            Log.fi(TAG, "Node(%d, %s) sink port not connected", host.getID(), host.getName());
            return -1;
        }
    }

    /**
     * Returns 1 as soon as the request is queued; the EXECUTING or IDLE state arrives later
     * through WHAT_START_RESULT.
     */
    @Override
    public final int start() {
        int result = onBeforeStart();
        if (result < 0) {
            return result;
        }

        mMediaCodecClient.sendMessage(6);
        return 1;
    }

    @Override
    public final int stop() {
        mMediaCodecClient.sendMessage(7);
        return 1;
    }

    @Override
    public final int unrealize() {
        mMediaCodecClient.sendMessage(9);
        return 1;
    }

    @Override
    public void close() {
        instance.release();
    }

    public final void sendEndOfStream() {
        mMediaCodecClient.sendMessage(4);
    }

    /**
     * The queued range comes from the buffer's position and remaining. For example, position 0
     * with 4096 remaining queues 4096 bytes from offset 0. Returns true even when queueing fails,
     * because guardedQueueInput only logs.
     */
    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample) {
        ByteBuffer buffer = sample.buffer;
        int index = sample.id;
        int offset = buffer.position();
        int size = buffer.remaining();

        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d %d +%d pts=%d flags=%d", host.getID(), host.getName(), index, offset, size, sample.pts, sample.flags);

        guardedQueueInput(index, offset, size, sample.pts, sample.flags);

        return true;
    }

    /**
     * Queues the sample's buffer index as a zero-length input with pts 0 and the end-of-stream
     * flag.
     */
    @Override
    public void writeEndOfStream(MediaSample<ByteBuffer> sample) {
        int index = sample.id;
        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d EOS", host.getID(), host.getName(), index);
        guardedQueueInput(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /**
     * The client's start returns the codec input surface or null; a surface is handed over on the
     * host thread.
     */
    protected void doStart() throws Throwable {
        final Surface surface = mMediaCodecClient.start();

        if (null != surface) {
            host.postCallback(() -> {
                                  onInputSurfaceCreated(surface);
                              }
            );
        }
    }

    /**
     * A result of 0 means EXECUTING, and any other value (dispatchStart posts -1 on failure) falls
     * back to IDLE.
     */
    private void doStartResult(int result) {
        MediaNode.State nextState;

        if (result == 0) {
            nextState = MediaNode.State.EXECUTING;
        } else {
            nextState = MediaNode.State.IDLE;
        }

        host.onStateChanged(nextState);
    }

    protected void doStop() throws Throwable {
        mMediaCodecClient.stop();
    }

    /**
     * Stops the codec directly rather than through the client; the codec is released only in
     * close.
     */
    private void doUnrealize() throws Exception {
        instance.stop();
    }

    private void doStopResult() {
        host.onStateChanged(MediaNode.State.IDLE);
    }

    private void doUnrealizeResult() {
        host.onStateChanged(MediaNode.State.LOADED);
    }

    /**
     * On failure guardedGetInputBuffer has already reported error 773, so the index is simply
     * dropped. Clearing resets position and limit so upstream can fill the whole capacity.
     */
    private void doInputBufferAvailable(int index) {
        Log.fv(TAG, "Node(%d, %s): onInputBufferAvailable: %d", host.getID(), host.getName(), index);
        ByteBuffer buffer = guardedGetInputBuffer(index);
        if (buffer == null) {
            return;
        }

        ((Buffer) buffer).clear();

        sinkPortLink.addSampleBuffer(index, buffer);
    }

    protected final boolean isSurfaceModeOutput() {
        return hasOutputSurface;
    }

    /**
     * Surface input is detected when the input format's color format equals COLOR_FormatSurface; a
     * missing key means buffer input.
     */
    protected final boolean isSurfaceModeInput() {
        return inputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)
               && MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface == inputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    }

    /**
     * Both branches report true, so the queued bit is set on the first check after end of stream
     * is requested.
     */
    private boolean doQueueEndOfStream() {
        if (isSurfaceModeInput()) {
            guardedSignalEndOfInputStream();
            return true;
        } else {
            // buffer input: the EOS sample is queued through writeEndOfStream
            return true;
        }
    }

    /**
     * Returns true whenever end of stream was requested, even if it was queued earlier; the queued
     * bit keeps the queue step to a single run.
     */
    private boolean doCheckEndOfStream() {
        if ((status & STATUS_BIT_INPUT_EOS) == 0) {
            return false; // end of stream not requested
        }

        if ((status & STATUS_BIT_INPUT_EOS_QUEUED) == 0) {
            if (doQueueEndOfStream()) {
                status |= STATUS_BIT_INPUT_EOS_QUEUED;
            }
        }

        return true;
    }

    /**
     * The request bit must be set before the check, or doCheckEndOfStream returns early without
     * queueing.
     */
    public void dispatchSendEndOfStream() {
        status |= STATUS_BIT_INPUT_EOS;

        doCheckEndOfStream();
    }

    /**
     * Runs on the host thread after postMessage; unknown codes are ignored.
     */
    @Override
    public final void onNodeMessage(int what, int arg) {
        switch (what) {
            case WHAT_START_RESULT:
                doStartResult(arg);
                break;
            case WHAT_STOP_RESULT:
                doStopResult();
                break;
            case WHAT_UNREALIZE_RESULT:
                doUnrealizeResult();
                break;
            default:

                break;
        }
    }

    /**
     * End of stream from upstream is routed through the client rather than queued here.
     */
    @Override
    protected void onSinkPortLinkEndOfStream(int i) {
        sendEndOfStream();
    }

    /**
     * Returns null after reporting error 774 if the codec rejects the call.
     */
    @Nullable
    MediaFormat guardedGetOutputFormat() {
        try {
            return instance.getOutputFormat();
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getOutputFormat", host.getID(), host.getName());
            host.sendError(ex, 774);
            return null;
        }
    }

    @Nullable
    private ByteBuffer guardedGetInputBuffer(int index) {
        try {
            return mMediaCodecClient.getInputBuffer(index);
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getInputBuffer %d", host.getID(), host.getName(), index);
            host.sendError(ex, 773);
            return null;
        }
    }

    @Nullable
    protected ByteBuffer guardedGetOutputBuffer(int index) {
        try {
            return mMediaCodecClient.getOutputBuffer(index);
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getOutputBuffer %d", host.getID(), host.getName(), index);
            host.sendError(ex, 772);
            return null;
        }
    }

    /**
     * Releases without rendering, directly on the codec; the overload below goes through the
     * client with a render timestamp.
     */
    protected void guardedReleaseOutputBuffer(int index) {
        try {
            instance.releaseOutputBuffer(index, false);
        } catch (Exception ex) {
            Log.e(TAG, "guardedReleaseOutputBuffer", ex);
            host.sendError(ex, 770);
        }
    }

    protected void guardedReleaseOutputBuffer(int index, long renderTimestampNs) {
        try {
            mMediaCodecClient.releaseOutputBuffer(index, renderTimestampNs);

        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): guardedReleaseOutputBuffer", host.getID(), host.getName());
            host.sendError(ex, 770);
        }
    }

    /**
     * A failure here is only logged and is not passed to the host.
     */
    private void guardedSignalEndOfInputStream() {
        try {
            instance.signalEndOfInputStream();
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): signalEndOfInputStream", host.getID(), host.getName());
        }
    }

    private void guardedQueueInput(int index, int offset, int size, long presentationTimeUs, int flags) {
        try {
            instance.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        } catch (Throwable ex) {
            Log.fe(
                    TAG, ex,
                    "Node(%d, %s): queueInputBuffer index=%d offset=%d size=%d pts=%d flags=%d",
                    host.getID(), host.getName(),
                    index, offset, size, presentationTimeUs, flags
            );
        }
    }

    public void dispatchInputBufferAvailable(int index) {
        doInputBufferAvailable(index);
    }

    /**
     * Any throwable from the subclass handler is reported to the host with code 768 instead of
     * propagating to the client.
     */
    public void dispatchOutputBufferAvailable(int index, MediaCodec.BufferInfo info) {
        Log.fv(TAG, "Node(%d, %s): dequeueOutputBuffer index=%d %d +%d flags=%d pts=%d", host.getID(), host.getName(), index, info.offset, info.size, info.flags, info.presentationTimeUs);
        try {
            doOutputBufferAvailable(index, info);
        } catch (Throwable ex) {
            host.sendError(ex, 768);
        }
    }

    /**
     * The format is stored on the host thread through onOutputFormatAvailable, and only then is
     * source port 0 marked configured, so readers of getOutputFormat see the new value.
     */
    public void dispatchOutputFormatChanged(final MediaFormat format) {
        Log.fd(TAG, "Node(%d, %s): output format available: %s", host.getID(), host.getName(),
               format.getString(MediaFormat.KEY_MIME));
        host.postCallback(() -> {

            outputFormat = onOutputFormatAvailable(format);

            host.onSourcePortConfigured(0);
        });
    }

    public void dispatchError(Exception exception) {
        host.sendError(exception, 769);
    }

    /**
     * The result is posted whether or not doStart threw: 0 on success and -1 on failure, which
     * doStartResult maps to a state.
     */
    public void dispatchStart() {
        int result;
        try {
            doStart();
            result = 0;
        } catch (Throwable ex) {
            result = -1;
            host.sendError(ex, 768);
        }
        host.postMessage(WHAT_START_RESULT, result);
    }

    /**
     * The stop result is posted even after an error, so the host still moves the node to IDLE.
     */
    public void dispatchStop() {
        try {
            doStop();
        } catch (Throwable ex) {
            host.sendError(ex, 768);
        }

        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    /**
     * As with stop, the result is posted even after an error, so the node reaches LOADED.
     */
    public void dispatchUnrealize() {
        try {
            doUnrealize();
        } catch (Throwable ex) {
            host.sendError(ex, 768);
        }

        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

}
