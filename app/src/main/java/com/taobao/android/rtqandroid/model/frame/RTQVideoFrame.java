/*
 * Describes one video frame: its width, height, buffer format, timestamp, rotation and the
 * RTQFrameBuffer holding the pixel data, all fixed at construction and exposed through getters.
 */
package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Keep;

/**
 * RTQ 视频帧.
 */
@Keep
public class RTQVideoFrame {

    private int width;
    private int height;
    private RTQVideoBufferType bufferType;
    private long timestamp;
    private int rotation;
    private RTQFrameBuffer buffer;

    public RTQVideoFrame(
            int width,
            int height,
            RTQVideoBufferType bufferType,
            long timestamp,
            int rotation,
            RTQFrameBuffer buffer
    ) {
        this.width = width;
        this.height = height;
        // Stored as passed in; nothing here reads the format from buffer.type(), so keeping the
        // two consistent is up to the caller.
        this.bufferType = bufferType;
        this.timestamp = timestamp;
        this.rotation = rotation;
        this.buffer = buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public RTQVideoBufferType getBufferType() {
        return bufferType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * 获取帧缓冲区.
     * <p>
     * 通过统一接口访问，不用区分缓冲区类型。
     */
    public RTQFrameBuffer getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        return "RTQVideoFrame{" +
                "width=" + width +
                ", height=" + height +
                ", bufferType=" + bufferType +
                ", timestamp=" + timestamp +
                ", rotation=" + rotation +
                ", buffer=" + (buffer != null ? "planeCount=" + buffer.planeCount() : "null") +
                '}';
    }
}
