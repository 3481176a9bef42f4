/*
 * Builds a GL shader pipeline for drawing semi-planar YCbCr 4:2:0 images, and supplies quad vertex
 * data whose interleaved X, Y, S, T floats match the attribute stride and offsets that pipeline
 * declares.
 */
package com.taobao.taopai.media;

import android.opengl.GLES20;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.PipelineBuilder;

public class MediaGraphicSupport {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(560565530);
    }

    public static PipelineBuilder newYCbCr420SemiPPipeline() {
        IpChange change = $ipChange;
        // If a runtime patch is registered under this key, it produces the result instead of the
        // code below.
        if (AndroidInstantRuntime.support(change, "176663")) {
            return (PipelineBuilder) change.ipc$dispatch("176663", new Object[0]);
        }
        // Luma and interleaved chroma are sampled from two 2D textures on units 0 and 1; each
        // vertex is 16 bytes, with position at byte 0 and texture coordinate at byte 8.
        return new PipelineBuilder()
        .addVertexShader("YCrCbSemiPlanar.vsh")
        .addFragmentShader("YCrCbSemiPlanar.fsh")
        .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4, 0)
        .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 4 * 4, 2 * 4)
        .addSampler(0, GLES20.GL_TEXTURE_2D, "sImageY")
        .addSampler(1, GLES20.GL_TEXTURE_2D, "sImageCrCb")
        .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
        .addUniform("uMatrixYImage", GLES20.GL_FLOAT_MAT4, 1, Float.BYTES * 16)
        .addUniform("uMatrixChromaImage", GLES20.GL_FLOAT_MAT4, 1, Float.BYTES * 16);
    }

    /**
     * Note: each vertext consists of two floats and two texture coordinate
     */
    public static float[] newUnitRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176649")) {
            return (float[]) change.ipc$dispatch("176649", new Object[0]);
        }
        // Corners span clip space -1..1 and texture space 0..1, so corner (1, 1) samples texel (1,
        // 1); every call returns a fresh array.
        float[] vtxArray = new float[] {
            /*X*/ -1.0F, /*Y*/ -1.0F, /*S*/ 0.0F, /*T*/ 0.0F,
            /*X*/ -1.0F, /*Y*/  1.0F, /*S*/ 0.0F, /*T*/ 1.0F,
            /*X*/  1.0F, /*Y*/ -1.0F, /*S*/ 1.0F, /*T*/ 0.0F,
            /*X*/  1.0F, /*Y*/  1.0F, /*S*/ 1.0F, /*T*/ 1.0F,
        };
        return vtxArray;
    }
}
