/*
 * Logs the uniform values a PipelineBinding holds for a Pipeline by walking each uniform
 * descriptor and locating its data in the block's float buffer. Only 4x4 float matrices are dumped
 * in full; other types log just their header line.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class PipelineDebug {

    private static final String TAG = "OpenGL-Debug";

    public static void doDebugUniformData(Pipeline program, PipelineBinding binding, String tag) {
        int[] uniformDescriptorList = program.uniformDescriptorList;
        for (int i = 0; i < uniformDescriptorList.length; i += Pipeline.UNIFORM_DESCRIPTOR_LENGTH) {
            final int block = uniformDescriptorList[i + Pipeline.I_UNIFORM_BLOCK];
            final int count = uniformDescriptorList[i + Pipeline.I_UNIFORM_COUNT];
            final int type = uniformDescriptorList[i + Pipeline.I_UNIFORM_TYPE];
            final int offset = uniformDescriptorList[i + Pipeline.I_UNIFORM_OFFSET];
            final FloatBuffer uniformData = binding.uniformBufferF[block];
            final int base = binding.uniformBufferOffset[block];
            // Base and offset are byte counts, so base 64 with offset 16 gives float index 20.
            final int index = (base + offset) / 4;

            Log.fv(TAG, "%s: block=%d base=%d offset=%d index=%d count=%d", tag, block, base, offset, index, count);
            switch (type) {
                case GLES20.GL_FLOAT_MAT4:
                    doDebugMatrix(uniformData, index, count);
                    break;
            }
        }
    }

    /**
     * Each matrix is read as 16 consecutive floats; each logged line takes every fourth value
     * starting at i, so for column-major storage it prints row i.
     */
    static void doDebugMatrix(FloatBuffer b, int offset, int count) {
        for (int matrixIndex = 0; matrixIndex < count; ++matrixIndex) {
            Log.fv(TAG, "mat4 %d of %d", matrixIndex, count);
            int matrixOffset = offset + matrixIndex * 16;
            for (int i = 0; i < 4; ++i) {
                float v0 = b.get(matrixOffset + 0 + i);
                float v1 = b.get(matrixOffset + 4 + i);
                float v2 = b.get(matrixOffset + 8 + i);
                float v3 = b.get(matrixOffset + 12 + i);
                Log.fv(TAG, "%.2f %.2f %.2f %.2f", v0, v1, v2, v3);
            }
        }
    }
}
