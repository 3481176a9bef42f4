/*
 * Draws a texture over the whole clip-space rectangle by passing this drawer's quad geometry,
 * texture coordinates and matrix to the Texture2dProgram's draw call on each drawFrame. applyClip
 * crops the sampled area and applyScale scales the quad, and both affect the drawFrame calls that
 * follow. The coordinate arrays and the identity matrix are static, so a change made through one
 * drawer is seen by any other drawer that still points at them.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.Matrix;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.FloatBuffer;

public class FullScreenTextureDrawer {
    private static transient IpChange $ipChange;
    private static final int SIZEOF_FLOAT = 4;
    private static final float[] IDENTITY_MATRIX = new float[16];
    /**
     * Four 2D vertices in bottom-left, bottom-right, top-left, top-right order. The texture
     * coordinates below follow the same order with v flipped, so the bottom-left corner samples
     * (0, 1).
     */
    private static final float[] FULL_RECTANGLE_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil.createFloatBuffer(FULL_RECTANGLE_COORDS);
    private static final FloatBuffer FULL_RECTANGLE_TEX_BUF = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    private int mCoordsPerVertex;
    private float[] mMVPMatrix;
    private Texture2dProgram mProgram;
    private FloatBuffer mTexCoordArray;
    private int mTexCoordStride;
    private FloatBuffer mVertexArray;
    private int mVertexCount;
    private int mVertexStride;

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    FullScreenTextureDrawer(Texture2dProgram texProgram) {
        this.mProgram = texProgram;
        this.mVertexArray = FULL_RECTANGLE_BUF;
        this.mTexCoordArray = FULL_RECTANGLE_TEX_BUF;
        this.mCoordsPerVertex = 2;
        // Two floats of four bytes each give an 8-byte stride, and eight coordinates give four
        // vertices.
        this.mVertexStride = this.mCoordsPerVertex * 4;
        this.mVertexCount = FULL_RECTANGLE_COORDS.length / this.mCoordsPerVertex;
        this.mTexCoordStride = 8;
        // This keeps a reference to the shared static identity array, not a copy, so applyScale
        // writes into that shared array.
        this.mMVPMatrix = IDENTITY_MATRIX;
    }

    void applyClip(float xClip, float yClip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254550")) {
            ipChange.ipc$dispatch("254550", new Object[]{this, Float.valueOf(xClip), Float.valueOf(yClip)});
            return;
        }
        // Each call overwrites all eight entries of the shared static array, so the result depends
        // only on the arguments. For xClip 0.1 and yClip 0, u runs from 0.1 to 0.9, which trims a
        // tenth from each side. The new buffer holds a copy, so FULL_RECTANGLE_TEX_BUF keeps the
        // uncropped values.
        FULL_RECTANGLE_TEX_COORDS[3] = 1.0f - yClip;
        FULL_RECTANGLE_TEX_COORDS[1] = 1.0f - yClip;
        FULL_RECTANGLE_TEX_COORDS[5] = yClip;
        FULL_RECTANGLE_TEX_COORDS[7] = yClip;
        FULL_RECTANGLE_TEX_COORDS[0] = xClip;
        FULL_RECTANGLE_TEX_COORDS[2] = 1.0f - xClip;
        FULL_RECTANGLE_TEX_COORDS[4] = xClip;
        FULL_RECTANGLE_TEX_COORDS[6] = 1.0f - xClip;
        this.mTexCoordArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    }

    void applyScale(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254556")) {
            ipChange.ipc$dispatch("254556", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        // Resetting to identity first stops scales from compounding; width 0.5 and height 1 halve
        // the quad horizontally.
        Matrix.setIdentityM(this.mMVPMatrix, 0);
        Matrix.scaleM(this.mMVPMatrix, 0, width, height, 1.0f);
    }

    void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254576")) {
            ipChange.ipc$dispatch("254576", new Object[]{this});
            return;
        }
        // The program is released once and then nulled, so a second release skips it, and
        // drawFrame must not run after this.
        if (this.mProgram != null) {
            this.mProgram.release();
            this.mProgram = null;
        }
        // A pending GL error is checked here but the exception is dropped, so release never
        // throws.
        try {
            GlUtil.checkGlError("releaseGl done");
        } catch (GlUtil.GLException ignored) {
        }
    }

    void drawFrame(int textureId, float[] texMatrix) throws GlUtil.GLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254566")) {
            ipChange.ipc$dispatch("254566", new Object[]{this, Integer.valueOf(textureId), texMatrix});
            return;
        }
        this.mProgram.draw(this.mMVPMatrix, this.mVertexArray, 0, this.mVertexCount, this.mCoordsPerVertex, this.mVertexStride, texMatrix, this.mTexCoordArray, textureId, this.mTexCoordStride);
    }
}
