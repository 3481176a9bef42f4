/*
 * Renders a two-plane camera frame through the program that ShaderManager compiled: a full-size
 * plane is bound to samplerY and a half-size plane to samplerUV. Every handle, texture name,
 * buffer and the matrix lives in static fields shared by all callers. The code needs this order:
 * ShaderManager.compileShader, then initShader, generateTexture, updateVertexParam, and identity
 * with scale. After that, uploadTexture and draw run for each frame, and release comes last. Every
 * call needs the same GL context current.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenglHandler {
    private static transient IpChange $ipChange;
    static int mMatrix = 0;
    static int mPositionHandle;
    static int mProgram;
    /**
     * Twelve floats give one (u, v) pair for each of the six vertices in mVertices. The two tables
     * map each vertex to a different corner, and updateVertexParam picks between them.
     */
    static float[] mTexCoord270 = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    static float[] mTexCoord90 = {1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    static int mTexCoordHandle;
    static FloatBuffer mTexCoorBuffer;
    /**
     * Index 0 holds the texture for the full-size plane and index 1 the half-size plane;
     * mTextureHandle holds the matching sampler uniform locations.
     */
    static int[] mTexture = new int[2];
    static int[] mTextureHandle = new int[2];
    static FloatBuffer mVertexBuffer;
    /**
     * Six 2D vertices forming two triangles that cover clip space from -1 to 1 on both axes.
     */
    static float[] mVertices = {1.0f, 1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
    static final int textureCount = 2;
    private static float[] mMVPMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

    public static void initShader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254667")) {
            ipChange.ipc$dispatch("254667", new Object[0]);
            return;
        }
        // Reads the program ShaderManager last stored, so compileShader must run first. Each
        // lookup is followed by a check that throws an unchecked exception if a GL error is
        // pending.
        mProgram = ShaderManager.getShaderProgram();
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        ShaderManager.checkGlError("glGetAttribLocation");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "texcoord");
        ShaderManager.checkGlError("glGetAttribLocation");
        mTextureHandle[0] = GLES20.glGetUniformLocation(mProgram, "samplerY");
        ShaderManager.checkGlError("glGetUniformLocation");
        mTextureHandle[1] = GLES20.glGetUniformLocation(mProgram, "samplerUV");
        ShaderManager.checkGlError("glGetUniformLocation");
        mMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        ShaderManager.checkGlError("glGetUniformLocation");
    }

    public static void generateTexture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254652")) {
            ipChange.ipc$dispatch("254652", new Object[0]);
            return;
        }
        GLES20.glUseProgram(mProgram);
        // Generates both texture names and sets their parameters, binding texture i on unit i so
        // that uploadTexture can use the same units.
        GLES20.glGenTextures(mTexture.length, mTexture, 0);
        for (int i = 0; i < mTexture.length; i++) {
            GLES20.glActiveTexture(33984 + i);
            GLES20.glBindTexture(3553, mTexture[i]);
            GLES20.glTexParameteri(3553, 10240, 9729);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
        }
    }

    public static void identity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254659")) {
            ipChange.ipc$dispatch("254659", new Object[0]);
            return;
        }
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    public static void scale(float sx, float sy, float sz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254675")) {
            ipChange.ipc$dispatch("254675", new Object[]{Float.valueOf(sx), Float.valueOf(sy), Float.valueOf(sz)});
            return;
        }
        // Multiplies onto the current matrix, so repeated calls compound: scale(0.5, 1, 1) twice
        // gives 0.25 on x unless identity is called between them.
        Matrix.scaleM(mMVPMatrix, 0, sx, sy, sz);
    }

    public static void uploadTexture(int frame_width, int frame_height, Buffer[] pixl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254690")) {
            ipChange.ipc$dispatch("254690", new Object[]{Integer.valueOf(frame_width), Integer.valueOf(frame_height), pixl});
            return;
        }
        GLES20.glUniformMatrix4fv(mMatrix, 1, false, mMVPMatrix, 0);
        int[] texIndex = {0, 1};
        // Plane 1 is uploaded at half width and half height, so a 640x480 frame gives 640x480 and
        // 320x240. pixl may hold at most two buffers, the length of these tables.
        int[] nFrameWidth = {frame_width, frame_width / 2};
        int[] nFrameHigh = {frame_height, frame_height / 2};
        int[] glFormat = {6409, 6410};
        for (int i = 0; i < pixl.length; i++) {
            int index = texIndex[i];
            GLES20.glActiveTexture(33984 + i);
            GLES20.glBindTexture(3553, mTexture[i]);
            ShaderManager.checkGlError("glBindTexture");
            // Redefines the texture's storage and contents from pixl[index] on every upload, then
            // points sampler uniform i at unit i.
            GLES20.glTexImage2D(3553, 0, glFormat[i], nFrameWidth[index], nFrameHigh[index], 0, glFormat[i], 5121, pixl[index]);
            ShaderManager.checkGlError("glTexImage2D");
            GLES20.glUniform1i(mTextureHandle[i], i);
            ShaderManager.checkGlError("glUniform1i");
        }
        // Attributes are bound after the textures. updateVertexParam must already have built
        // mVertexBuffer and mTexCoorBuffer, and both are read as tightly packed pairs of floats.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, 5126, false, 0, mVertexBuffer);
        ShaderManager.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        ShaderManager.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, 5126, false, 0, mTexCoorBuffer);
        ShaderManager.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        ShaderManager.checkGlError("glEnableVertexAttribArray");
    }

    public static void disableVertexAttribArray() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254641")) {
            ipChange.ipc$dispatch("254641", new Object[0]);
            return;
        }
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
    }

    public static void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254673")) {
            ipChange.ipc$dispatch("254673", new Object[0]);
            return;
        }
        // Disables both attributes, then deletes the program and both textures. The program handle
        // is the same one ShaderManager holds, and neither stored handle is reset.
        disableVertexAttribArray();
        GLES20.glDeleteProgram(mProgram);
        GLES20.glDeleteTextures(mTexture.length, mTexture, 0);
    }

    public static void updateVertexParam(boolean back_camera) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254680")) {
            ipChange.ipc$dispatch("254680", new Object[]{Boolean.valueOf(back_camera)});
            return;
        }
        // Rebuilds both buffers on every call, four bytes per float in native order, and rewinds
        // each to position 0 so GL reads from the first vertex.
        ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(mVertices);
        ((Buffer) mVertexBuffer).position(0);
        ByteBuffer cc = ByteBuffer.allocateDirect((back_camera ? mTexCoord270 : mTexCoord90).length * 4);
        cc.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = cc.asFloatBuffer();
        FloatBuffer floatBuffer = mTexCoorBuffer;
        float[] texCoords = mTexCoord90;
        if (back_camera) {
            texCoords = mTexCoord270;
        }
        floatBuffer.put(texCoords);
        ((Buffer) mTexCoorBuffer).position(0);
    }

    public static void draw() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254646")) {
            ipChange.ipc$dispatch("254646", new Object[0]);
            return;
        }
        // Draws mVertices.length / 2, that is six vertices, using the attributes that
        // uploadTexture enabled.
        GLES20.glDrawArrays(5, 0, mVertices.length / 2);
    }

    public static void clearBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254631")) {
            ipChange.ipc$dispatch("254631", new Object[0]);
            return;
        }
        // Sets an opaque red clear colour, which the clear below applies to the buffers its mask
        // selects.
        GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16640);
    }
}
