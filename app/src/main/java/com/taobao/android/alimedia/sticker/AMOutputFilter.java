/*
 * Draws an input texture unchanged through a position matrix, and lets callers change which
 * framebuffer the inherited mFrameBufferId[0] names and bind it, either tmpFrameBufferId with a
 * texture attached or an id passed in.
 */
package com.taobao.android.alimedia.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AMOutputFilter extends CaptureBaseFilter {
    private boolean deleteMyFBO = false;

    public AMOutputFilter() {
        // The vertex shader multiplies each position by positionMatrix; the fragment shader copies
        // the sampled texel unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "precision mediump float;\nvarying vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        Log.e("AMOutputFilter", "onSizeChange width = " + width + ", height = " + height);
    }

    public void setColorBuffer(int fboId, int frameTextureId, int depthTextureId) {
        // With -1, neither the stored id nor the GL binding changes.
        if (depthTextureId != -1) {
            mFrameBufferId[0] = tmpFrameBufferId;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
            // Leaves tmpFrameBufferId bound with depthTextureId as its color target.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, depthTextureId, 0);
        }

    }

    public void activeFramebuffer(int fbo, int textureId, int textureTarget) {
        // The third argument is treated as a framebuffer name; storing it keeps mFrameBufferId[0]
        // matching the binding below.
        if (mFrameBufferId != null && mFrameBufferId[0] != textureTarget) {
            mFrameBufferId[0] = textureTarget;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureTarget);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vBuffer) {
        super.onDraw(textureId, vBuffer);
    }
}
