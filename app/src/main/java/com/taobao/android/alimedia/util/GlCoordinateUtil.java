/*
 * Builds the GL inputs a full-screen quad needs: interleaved vertex data, an identity position
 * matrix and native-order direct float buffers. Both buffer helpers rewind to 0 so drawing reads
 * from the first value.
 */
package com.taobao.android.alimedia.util;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlCoordinateUtil {
    /**
     * Four vertices of five floats each (x, y, z, u, v), in triangle-strip order; v is 1 where y
     * is 1.
     */
    public static FloatBuffer createSquareVtx() {
        // 顶点坐标 纹理坐标
        return createByteBuffer(new float[]{
                -1.0f,  1.0f, 0.0f, 0.0f, 1.0f,
                -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
                 1.0f,  1.0f, 0.0f, 1.0f, 1.0f,
                 1.0f, -1.0f, 0.0f, 1.0f, 0.0f
        });
    }

    public static float[] createIdentityMtx() {
        float[] positionMtx = new float[16];
        Matrix.setIdentityM(positionMtx, 0);
        return positionMtx;
    }

    public static FloatBuffer createFloatBuffer(float[] array) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(array.length * Constants.BYTES_PER_FLOAT);
        byteBuf.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuf.asFloatBuffer();
        buffer.put(array);
        buffer.position(0);
        return buffer;
    }

    /**
     * Gives the same result as createFloatBuffer, written as one chain; put leaves the position at
     * the array's end until it is rewound.
     */
    public static FloatBuffer createByteBuffer(float[] array) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * Constants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(array);
        buffer.position(0);
        return buffer;
    }
}
