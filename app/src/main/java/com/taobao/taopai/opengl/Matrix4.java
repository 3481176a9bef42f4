/*
 * Static helpers that build and multiply 4x4 float matrices. Each matrix is stored column-major at
 * an offset inside the caller's array, the layout android.opengl.Matrix and GLES use. The set and
 * from helpers write all 16 elements or start from identity, so the target need not be cleared
 * first. The multiply helpers use dot, reading rows with stride 4 and columns or vectors with
 * stride 1.
 */
package com.taobao.taopai.opengl;

import android.opengl.Matrix;

import androidx.annotation.NonNull;

public class Matrix4 {
    /**
     * Shared public array, so writing to it would alter every user.
     */
    public static final float[] IDENTITY = {
        1, 0, 0, 0,
        0, 1, 0, 0,
        0, 0, 1, 0,
        0, 0, 0, 1,
    };

    /**
     * Starting from identity, scaleM leaves sx, sy and sz on the diagonal.
     */
    public static void setScale(float[] m, int offset, float sx, float sy, float sz) {
        Matrix.setIdentityM(m, offset);
        Matrix.scaleM(m, offset, sx, sy, sz);
    }

    /**
     * Mirrors y about the line y = height, giving y' = 2*height - y. For example, with height 1, y
     * 0 maps to 2 and y 2 maps to 0, while x and z pass through.
     */
    public static void setVFlip(float[] m, int offset, float height) {
        m[offset + 0] = 1;
        m[offset + 1] = 0;
        m[offset + 2] = 0;
        m[offset + 3] = 0;

        m[offset + 4] = 0;
        m[offset + 5] = -1;
        m[offset + 6] = 0;
        m[offset + 7] = 0;

        m[offset + 8] = 0;
        m[offset + 9] = 0;
        m[offset + 10] = 1;
        m[offset + 11] = 0;

        m[offset + 12] = 0;
        m[offset + 13] = height * 2;
        m[offset + 14] = 0;
        m[offset + 15] = 1;
    }

    public static void setRectToRect(float[] m, int o, float srcLeft, float srcTop, float srcRight, float srcBottom, float dstLeft, float dstTop, float dstRight, float dstBottom) {
        // The scale on each axis is the destination span over the source span. A zero-width source
        // divides by zero and yields infinite or NaN entries.
        m[o + 0] = (dstRight - dstLeft) / (srcRight - srcLeft);
        m[o + 1] = 0;
        m[o + 2] = 0;
        m[o + 3] = 0;

        m[o + 4] = 0;
        m[o + 5] = (dstBottom - dstTop) / (srcBottom - srcTop);
        m[o + 6] = 0;
        m[o + 7] = 0;

        m[o + 8] = 0;
        m[o + 9] = 0;
        m[o + 10] = 1;
        m[o + 11] = 0;

        // The offset is chosen so srcLeft maps to dstLeft. For source 0..2 and destination 10..14,
        // the scale is 2 and the offset is (10*2 - 0*14)/2 = 10, so x 0 gives 10 and x 2 gives 14.
        m[o + 12] = (dstLeft * srcRight - srcLeft * dstRight) / (srcRight - srcLeft);
        m[o + 13] = (dstTop * srcBottom - srcTop * dstBottom) / (srcBottom - srcTop);
        m[o + 14] = 0;
        m[o + 15] = 1;
    }

    /**
     * Reads src as a row-major 3x3, with row r and column c at offset + 3r + c. It spreads the
     * values into x, y and w, so z passes through unchanged.
     */
    public static void fromMatrix3T(float[] r, int o, float[] src, int offset) {
        r[o + 0] = src[offset + 0];
        r[o + 1] = src[offset + 3];
        r[o + 2] = 0;
        r[o + 3] = src[offset + 6];

        r[o + 4] = src[offset + 1];
        r[o + 5] = src[offset + 4];
        r[o + 6] = 0;
        r[o + 7] = src[offset + 7];

        r[o + 8] = 0;
        r[o + 9] = 0;
        r[o + 10] = 1;
        r[o + 11] = 0;

        // The third column of the 3x3, its translation, lands in the fourth column of the result.
        r[o + 12] = src[offset + 2];
        r[o + 13] = src[offset + 5];
        r[o + 14] = 0;
        r[o + 15] = src[offset + 8];
    }

    public static void preRotateZFast(@NonNull float[] matrix, int offset, float px, float py, int angle) {
        // Normalizes the angle to 0..359. For example, -90 % 360 is -90 in Java, and adding 360
        // gives 270.
        angle = angle % 360;
        if (angle < 0) {
            angle += 360;
        }
        switch (angle) {
            case 90:
            case 180:
            case 270:
                // do nothing.
                break;

            // An angle of 0, or any angle that is not a multiple of 90, leaves the matrix
            // untouched.
            default:
                return;
        }
        // Each android.opengl.Matrix call multiplies on the right, giving M * T(p) * R * T(-p).
        // Points are therefore rotated about (px, py) before the existing transform applies.
        Matrix.translateM(matrix, offset, px, py, 0);
        Matrix.rotateM(matrix, offset, angle, 0, 0, 1);
        Matrix.translateM(matrix, offset, -px, -py, 0);
    }

    public static void multiplyMV(@NonNull float[] r, int ro, @NonNull float[] m, int mo) {
        multiplyMV(r, ro, m, mo, r, ro);
    }

    /**
     * Row i of the column-major matrix starts at mo + i with stride 4 and is dotted with the
     * contiguous vector.
     */
    public static void multiplyMV(@NonNull float[] r, int ro, @NonNull float[] m, int mo, @NonNull float[] v, int vo) {
        r[ro + 0] = dot(m, mo + 0, 4, v, vo, 1);
        r[ro + 1] = dot(m, mo + 1, 4, v, vo, 1);
        r[ro + 2] = dot(m, mo + 2, 4, v, vo, 1);
        r[ro + 3] = dot(m, mo + 3, 4, v, vo, 1);
    }

    /**
     * Computes r = m * n. The element at row i, column j is row i of m (stride 4 from mo + i)
     * dotted with column j of n (contiguous from no + 4j).
     */
    public static void multiplyMM(@NonNull float[] r, int ro, @NonNull float[] m, int mo, @NonNull float[] n, int no) {
        // column 1
        r[ro + 0] = dot(m, mo + 0, 4, n, no + 0, 1);
        r[ro + 1] = dot(m, mo + 1, 4, n, no + 0, 1);
        r[ro + 2] = dot(m, mo + 2, 4, n, no + 0, 1);
        r[ro + 3] = dot(m, mo + 3, 4, n, no + 0, 1);

        // column 2
        r[ro + 4] = dot(m, mo + 0, 4, n, no + 4, 1);
        r[ro + 5] = dot(m, mo + 1, 4, n, no + 4, 1);
        r[ro + 6] = dot(m, mo + 2, 4, n, no + 4, 1);
        r[ro + 7] = dot(m, mo + 3, 4, n, no + 4, 1);

        // column 3
        r[ro + 8] = dot(m, mo + 0, 4, n, no + 8, 1);
        r[ro + 9] = dot(m, mo + 1, 4, n, no + 8, 1);
        r[ro + 10] = dot(m, mo + 2, 4, n, no + 8, 1);
        r[ro + 11] = dot(m, mo + 3, 4, n, no + 8, 1);

        // column 4
        r[ro + 12] = dot(m, mo + 0, 4, n, no + 12, 1);
        r[ro + 13] = dot(m, mo + 1, 4, n, no + 12, 1);
        r[ro + 14] = dot(m, mo + 2, 4, n, no + 12, 1);
        r[ro + 15] = dot(m, mo + 3, 4, n, no + 12, 1);
    }

    /**
     * Sums four products, stepping s1 and s2 elements through each array. The same code thus walks
     * rows with stride 4, or columns and vectors with stride 1.
     */
    public static float dot(float[] v1, int b1, int s1, float[] v2, int b2, int s2) {
        return v1[b1 + s1 * 0] * v2[b2 + s2 * 0]
            + v1[b1 + s1 * 1] * v2[b2 + s2 * 1]
            + v1[b1 + s1 * 2] * v2[b2 + s2 * 2]
            + v1[b1 + s1 * 3] * v2[b2 + s2 * 3];
    }

    /**
     * The translation goes in elements 12 to 14, the last column in column-major order.
     */
    public static void setTranslate(float[] m, int offset, float tx, float ty, float tz) {
        Matrix.setIdentityM(m, offset);
        m[offset + 12] = tx;
        m[offset + 13] = ty;
        m[offset + 14] = tz;
    }

}
