package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Nullable;

/**
 * The pixels of one video frame: the buffer type, and the data and row stride of each plane.
 */
public abstract class RTQFrameBuffer {

    public abstract RTQVideoBufferType type();

    @Nullable
    public abstract byte[] data(int plane);

    public abstract int stride(int plane);

    public abstract int planeCount();
}
