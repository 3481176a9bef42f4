/*
 * Encodes audio through MediaCodecEncoder and rewrites output timestamps so consecutive buffers
 * are at least one frame apart. The frame duration comes from the output format's sample rate once
 * the codec config arrives.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class DefaultAudioEncoder extends MediaCodecEncoder {
    private static final String TAG = "DefaultAudioEncoder";

    private int frameSampleCount = 1024;
    private int sampleRate;

    /**
     * Long.MIN_VALUE lets the first output buffer keep its own timestamp.
     */
    private long timestampUs = Long.MIN_VALUE;

    private long step;

    public DefaultAudioEncoder(
        MediaNodeHost host,
        Looper looper,
        MediaCodecContext codecContext)
    {
        super(host, looper, codecContext);
    }

    @Override
    protected void onReceiveCodecConfig(ByteBuffer config, MediaCodec.BufferInfo info)
    {
        MediaFormat oformat = guardedGetOutputFormat();

        this.sampleRate = oformat.getInteger("sample-rate");
        // Frame duration in microseconds, rounded down: 1024 samples at 44100 Hz gives 23219.
        this.step = frameSampleCount * 1000000L / sampleRate;
    }

    @Override
    protected void onBeforeWriteOutputBuffer(ByteBuffer output, MediaCodec.BufferInfo info)
    {
        // keep output timestamps strictly increasing by at least one frame duration
        if (timestampUs + step > info.presentationTimeUs) {
            Log.fv(TAG, "Node(%d, %s): fixing timestamp %d", host.getID(), host.getName(), info.presentationTimeUs);
            // For example, with a previous timestamp of 100000 and a step of 23219, an incoming
            // 110000 is raised to 123219.
            info.presentationTimeUs = timestampUs + step;
        }

        this.timestampUs = info.presentationTimeUs;
    }
}
