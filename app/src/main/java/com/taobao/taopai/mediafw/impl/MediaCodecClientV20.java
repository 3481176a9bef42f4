/*
 * Drives a MediaCodec by polling on the handler's looper instead of using callbacks. start()
 * optionally creates an input surface, starts the codec, caches its input and output buffer arrays
 * and posts the first poll message. Each poll dequeues at most one input buffer (skipped in
 * surface-input mode) and one output buffer with zero timeout, then hands them to the base
 * dispatch methods. It reschedules itself every 15 ms until stop() sets the quit flag. The buffer
 * accessors index into the cached arrays.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaCodecClientV20 extends AbstractMediaCodecClient {

    public static final String TAG = "MediaCodecClientV20";

    public static final int WHAT_PRE_LOLLIPOP_CODEC = 101;

    private AtomicBoolean mQuit = new AtomicBoolean(false);

    private ByteBuffer[] mInputBuffers;

    private ByteBuffer[] mOutputBuffers;

    public MediaCodecClientV20(MediaCodec mediaCodec, MediaCodecNode node, Looper looper) {
        super(mediaCodec, node, looper);
    }

    @Override
    public Surface start() {
        // MediaCodec requires the input surface to be created after configure and before start.
        Surface surface = mNode.isSurfaceModeInput() ? mMediaCodec.createInputSurface() : null;
        mMediaCodec.start();
        mInputBuffers = mMediaCodec.getInputBuffers();
        mOutputBuffers = mMediaCodec.getOutputBuffers();
        // The flag is reset so a client can poll again after an earlier stop().
        mQuit.set(false);
        mHandler.sendEmptyMessage(WHAT_PRE_LOLLIPOP_CODEC);

        return surface;
    }

    private void handlePreLollipop() {
        if (mQuit.get()) {
            return;
        }

        if (!mNode.isSurfaceModeInput()) {
            // A zero timeout returns at once with a negative index when no buffer is free, so the
            // looper never blocks.
            int idx = mMediaCodec.dequeueInputBuffer(0);
            if (idx >= 0) {
                dispatchInputBufferAvailable(idx);
            }
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int idx = mMediaCodec.dequeueOutputBuffer(info, 0);
        if (idx >= 0) {
            dispatchOutputBufferAvailable(idx, info);
        } else if (MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED == idx) {
            // The array is refreshed so later getOutputBuffer calls return the codec's current
            // buffers.
            mOutputBuffers = mMediaCodec.getOutputBuffers();
        } else if (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == idx) {
            dispatchOutputFormatChanged(mMediaCodec.getOutputFormat());
        }
        // Polling continues on this delay until mQuit is seen at the top of handlePreLollipop.
        mHandler.sendEmptyMessageDelayed(WHAT_PRE_LOLLIPOP_CODEC, 15);
    }

    @Override
    public void stop() {
        // Only sets the flag; the next poll returns early and posts no further message.
        mQuit.set(true);
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mInputBuffers[index];
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mOutputBuffers[index];
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestampUs) {
        // render=true sends the buffer to the output surface when the codec has one.
        mMediaCodec.releaseOutputBuffer(index, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Poll messages are handled here, and every message is still passed to the base class.
        if (WHAT_PRE_LOLLIPOP_CODEC == msg.what) {
            handlePreLollipop();
        }
        return super.handleMessage(msg);
    }
}
