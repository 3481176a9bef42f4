package com.taobao.taopai.mediafw;

/**
 * A producer port whose frames arrive in a surface texture: acquireNextImage latches the next
 * frame, if any, into the texture, with its transform matrix and timestamp.
 */
public interface SurfaceTextureSourcePort extends ProducerPort {
    boolean acquireNextImage();

    int getTexture();

    float[] getTransformMatrix();

    long getTimestamp();
}
