/*
 * Wraps raw CPU byte planes as a frame buffer, keeping each plane's bytes alongside a stride and
 * answering per-plane queries by index.
 */
package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Native CPU 帧缓冲区.
 */
@Keep
public class NativeCPUFrameBuffer extends RTQFrameBuffer {

    private final RTQVideoBufferType bufferType;
    private final byte[][] planeData;
    private final int[] planeStrides;

    /**
     * 从单平面构造.
     */
    public NativeCPUFrameBuffer(RTQVideoBufferType bufferType, byte[] data) {
        this.bufferType = bufferType;
        this.planeData = new byte[][]{data};
        // A single plane gets a stride equal to its array length, so a 1024-byte array reports
        // stride 1024; a null array still counts as one plane, with data(0) returning null and
        // stride(0) returning 0.
        this.planeStrides = new int[]{data != null ? data.length : 0};
    }

    /**
     * 从多平面构造.
     */
    public NativeCPUFrameBuffer(RTQVideoBufferType bufferType, byte[][] planeData, int[] strides) {
        this.bufferType = bufferType;
        // Null arrays become empty ones, so planeCount is 0 and every lookup returns null or 0
        // instead of throwing.
        this.planeData = planeData != null ? planeData : new byte[0][];
        this.planeStrides = strides != null ? strides : new int[0];
    }

    @Override
    public RTQVideoBufferType type() {
        return bufferType;
    }

    @Nullable
    @Override
    public byte[] data(int plane) {
        if (plane >= 0 && plane < planeData.length) {
            return planeData[plane];
        }
        return null;
    }

    @Override
    public int stride(int plane) {
        if (plane >= 0 && plane < planeStrides.length) {
            return planeStrides[plane];
        }
        return 0;
    }

    @Override
    public int planeCount() {
        return planeData.length;
    }
}
