package com.taobao.android.alimedia.filter;

import java.nio.FloatBuffer;

/**
 * One GL stage of the capture pipeline: it draws an input texture into its own output texture,
 * which the next stage takes as input.
 */
public interface ICaptureFilter {

    /** Builds the GL program; needs the GL thread. */
    void init();

    /** Makes the output texture fit the image size. */
    void onSizeChange(int width, int height);

    /** Frees the GL program and output texture; needs the GL thread. */
    void destroy();

    float[] getTextureMatrix();

    void setTextureMatrix(float[] textureMatrix);

    /** Hands over the face key points of the current frame. */
    void updateKeyPoints(float[] points);

    /** The texture that holds the output of the last draw. */
    int getTextureId();

    /** Draws the texture with the vertices of posBuffer (x, y, z, u, v per vertex). */
    void onDraw(int textureId, FloatBuffer posBuffer);

    void close(boolean notify);

    /** Flips the output left to right. */
    void mirror(boolean enable);
}
