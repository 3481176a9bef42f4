/*
 * Drives a MediaCodec in asynchronous callback mode. The callback forwards input and output buffer
 * availability, errors and format changes to the base class dispatch methods. start() registers
 * the callback, optionally creates an input surface and then starts the codec. Buffers are fetched
 * from the codec by index on each call rather than cached.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(21)
public class MediaCodecClientV21 extends AbstractMediaCodecClient {

    /**
     * Every codec event is forwarded unchanged; ordering and threading are left to the base
     * dispatch methods.
     */
    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            dispatchInputBufferAvailable(index);
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            dispatchOutputBufferAvailable(index, info);
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            dispatchError(e);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            dispatchOutputFormatChanged(format);
        }
    };

    public MediaCodecClientV21(MediaCodec mediaCodec, MediaCodecNode node, Looper looper) {
        super(mediaCodec, node, looper);
    }

    @Override
    public Surface start() {
        // The handler overload of setCallback exists only from API 23. With it, callbacks arrive
        // on mHandler's looper; on API 21 and 22 the handler-less form is used.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            mMediaCodec.setCallback(mCallback, mHandler); // must be called before start()
        } else if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            mMediaCodec.setCallback(mCallback); // must be called before start()
        }
        // The surface is created after the callback is set and before start(), as MediaCodec
        // requires.
        Surface surface = mNode.isSurfaceModeInput() ? mMediaCodec.createInputSurface() : null;
        mMediaCodec.start();
        return surface;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mMediaCodec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mMediaCodec.getOutputBuffer(index);
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestampUs) {
        // Forwards the timestamp to the codec's timed-release overload instead of a plain render
        // flag.
        mMediaCodec.releaseOutputBuffer(index, renderTimestampUs);
    }
}
