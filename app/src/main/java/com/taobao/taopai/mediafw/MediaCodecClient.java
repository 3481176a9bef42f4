package com.taobao.taopai.mediafw;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Drives one MediaCodec for a codec node: start returns the input surface, if the codec has one.
 */
public interface MediaCodecClient {
    Surface start();

    void stop();

    void sendMessage(int what);

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index, long renderTimestampUs);
}
