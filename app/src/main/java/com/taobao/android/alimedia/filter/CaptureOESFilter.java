/*
 * Draws an external (OES) texture, such as one fed by a SurfaceTexture, through a shader pair that
 * samples with samplerExternalOES. Each texture coordinate is multiplied by a textureMatrix
 * uniform before sampling. onInit looks up that uniform once, and onDrawArraysPre uploads
 * getTextureMatrix() to it before every draw call.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * 使用SurfaceTexture作为纹理的Filter
 */
public class CaptureOESFilter extends CaptureBaseFilter {

    //顶点Shader
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 positionMatrix;\n" +
            "uniform mat4 textureMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = positionMatrix * position;\n" +
            "    textureCoordinate = (textureMatrix*inputTextureCoordinate).xy;\n" +
            "}";
    //片段Shader
    protected static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    /**
     * Stays -1 until onInit runs; GL silently ignores uniform uploads to location -1, so drawing
     * before init leaves the matrix unset.
     */
    private int textureMatrixHandle = -1;

    public CaptureOESFilter() {
        super(VERTEX_SHADER,FRAGMENT_SHADER);
        // Sets the base-class flag that marks this filter's input as an OES texture.
        mInputTextureOES = true;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so the lookup uses whatever program id the base initialisation
        // left in mGLProgId.
        textureMatrixHandle = GLES20.glGetUniformLocation(mGLProgId, "textureMatrix");
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer posBuffer) {
        // Uploads one 4x4 matrix without transposing, so the array must be column-major as OpenGL
        // expects; it is re-sent every draw so matrix changes take effect on the next frame.
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, getTextureMatrix(), 0);
    }
}
