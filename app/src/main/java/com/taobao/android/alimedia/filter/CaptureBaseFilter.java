package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.android.alimedia.opengl.ShaderHelper;
import com.taobao.android.alimedia.util.Constants;
import com.taobao.android.alimedia.util.GlCoordinateUtil;

import java.nio.FloatBuffer;

/**
 * A filter that draws its input texture with one shader program into a texture of its own. The
 * shaders take the attributes "position" and "inputTextureCoordinate", the matrix
 * "positionMatrix" and the sampler "inputImageTexture". Subclasses bind more inputs in
 * onDrawArraysPre and may draw other geometry in onDrawColorImage.
 */
public class CaptureBaseFilter implements ICaptureFilter {
    /** Floats per vertex in the position buffer: x, y, z, then u, v. */
    private static final int VERTEX_FLOATS = 5;
    private static final int VERTEX_STRIDE = VERTEX_FLOATS * Constants.BYTES_PER_FLOAT;

    private final String mVertexShader;
    private final String mFragmentShader;

    protected int mGLProgId;
    protected int mGLAttribPosition = -1;
    protected int mGLAttribTextureCoordinate = -1;
    protected int mGLUniformTexture = -1;
    protected int mGLUniformPositionMatrix = -1;

    /** The texture drawn by the current onDraw. */
    protected int mInputTextureId = Constants.NO_TEXTURE;
    /** True when the input is an external (camera) texture instead of a 2D one. */
    protected boolean mInputTextureOES;

    /** The framebuffer that is drawn into; [0] is its id. */
    protected int[] mFrameBufferId;
    /** The framebuffer made by this filter, kept so that it can be restored and deleted. */
    protected int tmpFrameBufferId;
    protected int[] mFrameBufferTextureId;

    protected int mImageWidth;
    protected int mImageHeight;

    private float[] mTextureMatrix = GlCoordinateUtil.createIdentityMtx();
    private final float[] mPositionMatrix = GlCoordinateUtil.createIdentityMtx();
    private boolean mIsInitialized;

    public CaptureBaseFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /** For filters whose shaders come from the app's files; the context is not kept. */
    public CaptureBaseFilter(Context context, String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader);
    }

    @Override
    public void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    /** Builds the program and looks up the common locations. */
    public void onInit() {
        mGLProgId = ShaderHelper.createAndLinkProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLUniformPositionMatrix = GLES20.glGetUniformLocation(mGLProgId, "positionMatrix");
    }

    /** Runs after onInit, once the locations can be written. */
    protected void onInitialized() {
    }

    public boolean isLocationInitialized() {
        return mIsInitialized;
    }

    @Override
    public void onSizeChange(int width, int height) {
        if (width == mImageWidth && height == mImageHeight && mFrameBufferId != null) {
            return;
        }
        mImageWidth = width;
        mImageHeight = height;
        destroyFrameBuffer();
        mFrameBufferId = new int[1];
        mFrameBufferTextureId = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBufferId, 0);
        tmpFrameBufferId = mFrameBufferId[0];
        GLES20.glGenTextures(1, mFrameBufferTextureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer posBuffer) {
        if (!mIsInitialized) {
            return;
        }
        mInputTextureId = textureId;
        if (mFrameBufferId != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
            GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        }
        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniformMatrix4fv(mGLUniformPositionMatrix, 1, false, mPositionMatrix, 0);

        int target = mInputTextureOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        if (textureId != Constants.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre(posBuffer);
        onDrawColorImage();
        onDrawArraysAfter();

        if (mGLAttribPosition != -1) {
            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        }
        if (mGLAttribTextureCoordinate != -1) {
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, 0);
        if (mFrameBufferId != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /** Points the attributes at the vertex buffer; subclasses bind their extra inputs before calling this. */
    protected void onDrawArraysPre(FloatBuffer posBuffer) {
        if (posBuffer == null) {
            return;
        }
        if (mGLAttribPosition != -1) {
            posBuffer.position(0);
            GLES20.glVertexAttribPointer(mGLAttribPosition, 3, GLES20.GL_FLOAT, false, VERTEX_STRIDE, posBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        }
        if (mGLAttribTextureCoordinate != -1) {
            posBuffer.position(3);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, VERTEX_STRIDE, posBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        }
        posBuffer.position(0);
    }

    /** Draws the full-screen quad of the vertex buffer. */
    public void onDrawColorImage() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    protected void onDrawArraysAfter() {
    }

    public void setFloat(int location, float value) {
        if (location == -1) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniform1f(location, value);
    }

    @Override
    public int getTextureId() {
        return mFrameBufferTextureId != null ? mFrameBufferTextureId[0] : mInputTextureId;
    }

    @Override
    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    @Override
    public void setTextureMatrix(float[] textureMatrix) {
        mTextureMatrix = textureMatrix;
    }

    @Override
    public void updateKeyPoints(float[] points) {
    }

    @Override
    public void mirror(boolean enable) {
        Matrix.setIdentityM(mPositionMatrix, 0);
        if (enable) {
            Matrix.scaleM(mPositionMatrix, 0, -1f, 1f, 1f);
        }
    }

    @Override
    public void close(boolean notify) {
    }

    @Override
    public void destroy() {
        mIsInitialized = false;
        onDestroy();
    }

    /** Frees the program and the output texture. */
    public void onDestroy() {
        destroyFrameBuffer();
        if (mGLProgId != 0) {
            GLES20.glDeleteProgram(mGLProgId);
            mGLProgId = 0;
        }
    }

    private void destroyFrameBuffer() {
        if (mFrameBufferTextureId != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextureId, 0);
            mFrameBufferTextureId = null;
        }
        if (mFrameBufferId != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{tmpFrameBufferId}, 0);
            mFrameBufferId = null;
            tmpFrameBufferId = 0;
        }
        mImageWidth = 0;
        mImageHeight = 0;
    }
}
