package com.taobao.tixel.api.media;

/**
 * What a recording is made with: the output file, the audio it captures, the output video size,
 * the size and transform of the input frames, and the playback speed.
 */
public class RecorderCreateInfo {
    public String path;

    public int audioChannels;

    public int audioSampleRate;

    public int videoWidth;

    public int videoHeight;

    public int videoInputWidth;

    public int videoInputHeight;

    /**
     * A 3x3 matrix, row by row, that the recording copies the input transform into.
     */
    public final float[] videoTransform = new float[9];

    public float speed = 1;
}
