package com.taobao.taopai.media;

import android.media.MediaFormat;

import java.io.IOException;

/**
 * Makes an encoder for an output format: a MediaCodec context, or a software encoder context,
 * whichever the factory chooses for the format.
 */
public interface EncoderFactory {
    Object createEncoder(MediaFormat format) throws IOException;
}
