/*
 * Works on 4x4 float matrices stored column major. It inverts them with cofactors, decomposes them
 * into translation, scale, skew, Euler rotation and perspective, tests them for identity or pure
 * translation, and flattens them to a 3x3 android.graphics.Matrix. decompose copies its input into
 * static scratch arrays and runs invert4x4, transpose4x4 and multiply4x4Vec4 over them. It writes
 * into one static Decomposition that the next call resets, and flatten likewise reuses one static
 * output array. Results must therefore be read on one thread before the next call.
 */
package io.unicorn.native_painting.graphics;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Helpers for interpreting a 4x4 column-major float matrix: 16 floats in
 * column major order, where translation lives in indices 12..14 and the
 * projective row is indices 3, 7, 11, 15.
 *
 * <p>Callers can either decompose a matrix and then apply the TRS in their
 * preferred order, or just flatten the affine portion to an {@link Matrix}.
 *
 * <p>Not thread safe - internal scratch buffers are reused between calls.
 */
public final class Matrix44Helper {

    /**
     * decompose treats the Y rotation as plus or minus 90 degrees when the absolute value of its
     * cosine is no larger than this.
     */
    private static final float EPSILON = 1e-6f;

    /**
     * SHARED is the object every decompose call returns. SCRATCH_MATRIX is a working copy, so the
     * caller's array is never modified. The two SCRATCH_PERSP arrays hold the perspective inverse
     * and its transpose, and SCRATCH_RHS holds the projective row.
     */
    private static final Decomposition SHARED = new Decomposition();
    private static final float[] SCRATCH_MATRIX = new float[16];
    private static final float[] SCRATCH_PERSP = new float[16];
    private static final float[] SCRATCH_PERSP_2 = new float[16];
    private static final float[] SCRATCH_RHS = new float[4];

    /**
     * Lists, in the row-major order that Matrix.setValues expects, the column-major source
     * indices: x scale, skew and translation (0, 4, 12), then the y row (1, 5, 13), then the
     * projective row (3, 7, 15). The z row and column are dropped.
     */
    private static final int[] PROJECT_IDX = {0, 4, 12, 1, 5, 13, 3, 7, 15};
    private static final float[] SCRATCH_PROJECT_OUT = new float[9];

    private Matrix44Helper() {
    }

    /**
     * Invert {@code m} (16 floats, column major) into {@code inv}.
     *
     * @return {@code true} if the matrix was invertible and {@code inv} has been
     *         written; {@code false} otherwise, in which case {@code inv} is
     *         left unchanged.
     */
    public static boolean invert(@NonNull float[] m, @NonNull float[] inv) {
        return invert4x4(m, inv);
    }

    /**
     * Every element of m is read into a local before any write, so m and mout may be the same
     * array. For the identity, only lo23 is 1, so cof0 = 1, det = 1 and the output is the
     * identity.
     */
    static boolean invert4x4(float[] m, float[] mout) {
        float a = m[0], b = m[1], c = m[2], d = m[3];
        float e = m[4], f = m[5], g = m[6], h = m[7];
        float i = m[8], j = m[9], k = m[10], l = m[11];
        float mm = m[12], n = m[13], o = m[14], p = m[15];

        // 2x2 minors of rows 2/3, named by their pair of columns
        float lo01 = c * h - g * d;
        float lo02 = c * l - k * d;
        float lo03 = c * p - o * d;
        float lo12 = g * l - k * h;
        float lo13 = g * p - o * h;
        float lo23 = k * p - o * l;

        // cof0 and cof2 are cofactors reused as mout[0] and mout[2]. The partial products jLo03,
        // nLo02, fLo02 and jLo01 are shared between the determinant and mout[1] and mout[3].
        float cof0 = f * lo23 - j * lo13 + n * lo12;
        float jLo03 = j * lo03;
        float nLo02 = n * lo02;
        float cof2 = b * lo13 - f * lo03 + n * lo01;
        float fLo02 = f * lo02;
        float jLo01 = j * lo01;

        // The determinant is expanded along a, e, i, mm. A zero determinant gives an infinite
        // invDet and NaN input gives NaN; a determinant so small that its reciprocal overflows
        // float is also rejected. In each case mout is untouched.
        float invDet = 1.0f / (a * cof0 - (b * lo23 - jLo03 + nLo02) * e + i * cof2
                - (b * lo12 - fLo02 + jLo01) * mm);
        if (!Float.isFinite(invDet)) {
            return false;
        }

        // 2x2 minors of rows 0/1, named by their pair of columns
        float hi01 = a * f - e * b;
        float hi02 = a * j - i * b;
        float hi03 = a * n - mm * b;
        float hi12 = e * j - i * f;
        float hi13 = e * n - f * mm;
        float hi23 = n * i - j * mm;

        mout[0] = cof0 * invDet;
        float negB = -b;
        mout[1] = (negB * lo23 + jLo03 - nLo02) * invDet;
        mout[2] = cof2 * invDet;
        mout[3] = (negB * lo12 + fLo02 - jLo01) * invDet;
        mout[4] = (-e * lo23 + i * lo13 - mm * lo12) * invDet;
        mout[5] = (lo23 * a - i * lo03 + mm * lo02) * invDet;
        mout[6] = (-a * lo13 + lo03 * e - mm * lo01) * invDet;
        mout[7] = (a * lo12 - e * lo02 + i * lo01) * invDet;
        mout[8] = (h * hi23 - l * hi13 + p * hi12) * invDet;
        float negD = -d;
        mout[9] = (negD * hi23 + l * hi03 - p * hi02) * invDet;
        mout[10] = (d * hi13 - h * hi03 + p * hi01) * invDet;
        mout[11] = (negD * hi12 + h * hi02 - l * hi01) * invDet;
        mout[12] = (-g * hi23 + k * hi13 - o * hi12) * invDet;
        mout[13] = (hi23 * c - k * hi03 + o * hi02) * invDet;
        mout[14] = (-c * hi13 + hi03 * g - o * hi01) * invDet;
        mout[15] = (c * hi12 - g * hi02 + k * hi01) * invDet;
        return true;
    }

    /**
     * dst must be a different array from src; an in-place call would overwrite entries that are
     * still to be read.
     */
    static void transpose4x4(float[] src, float[] dst) {
        for (int y = 0; y < 4; ++y) {
            for (int x = 0; x < 4; ++x) {
                dst[y * 4 + x] = src[x * 4 + y];
            }
        }
    }

    /**
     * Multiplies a column-major matrix by a column vector, so out[y] is row y dotted with vec; out
     * must not be vec.
     */
    static void multiply4x4Vec4(float[] mat, float[] vec, float[] out) {
        for (int y = 0; y < 4; ++y) {
            out[y] = mat[y + 0] * vec[0] + mat[y + 4] * vec[1] + mat[y + 8] * vec[2] + mat[y + 12] * vec[3];
        }
    }

    /**
     * Decompose {@code m} into TRS + skew + perspective.
     *
     * @return a shared mutable {@link Decomposition}; callers must not retain it.
     */
    @NonNull
    public static Decomposition decompose(@NonNull float[] m) {
        // Resetting first means every early return yields valid false, all-zero components and
        // perspective (0, 0, 0, 1).
        SHARED.reset();
        System.arraycopy(m, 0, SCRATCH_MATRIX, 0, 16);

        float[] matrix = SCRATCH_MATRIX;
        if (matrix[15] == 0.0f) {
            return SHARED;
        }

        // Normalises so that w is 1. For example, m[15] = 2 halves every entry, translation
        // included.
        float matrix33 = 1.0f / matrix[15];
        for (int i = 0; i < 16; ++i) {
            matrix[i] *= matrix33;
        }

        // With row 3 forced to (0, 0, 0, 1), this matrix is singular exactly when the upper-left
        // 3x3 is singular, and then no decomposition exists.
        System.arraycopy(matrix, 0, SCRATCH_PERSP, 0, 16);
        float[] perspectiveMatrix = SCRATCH_PERSP;
        perspectiveMatrix[3] = 0.0f;
        perspectiveMatrix[7] = 0.0f;
        perspectiveMatrix[11] = 0.0f;
        perspectiveMatrix[15] = 1.0f;

        if (!invert4x4(perspectiveMatrix, SCRATCH_PERSP_2)) {
            return SHARED;
        }

        float[] rightHandSide = SCRATCH_RHS;
        rightHandSide[0] = matrix[3];
        rightHandSide[1] = matrix[7];
        rightHandSide[2] = matrix[11];
        rightHandSide[3] = matrix[15];

        // Only when projective terms exist is the perspective solved, by multiplying the
        // transposed inverse by row 3. Otherwise perspective stays (0, 0, 0, 1).
        if (matrix[3] != 0 || matrix[7] != 0 || matrix[11] != 0) {

            transpose4x4(SCRATCH_PERSP_2, SCRATCH_PERSP);
            //转置 + 点乘 提取透视
            multiply4x4Vec4(SCRATCH_PERSP, SCRATCH_RHS, SHARED.perspective);

            // Clearing row 3 leaves an affine matrix for the remaining steps.
            matrix[3] = 0.0f;
            matrix[7] = 0.0f;
            matrix[11] = 0.0f;
            matrix[15] = 1.0f;
        }

        SHARED.translation[0] = matrix[12];
        SHARED.translation[1] = matrix[13];
        SHARED.translation[2] = matrix[14];

        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = 0.0f;

        // These are named rows, but each holds one column of the column-major storage, that is one
        // basis axis.
        float row0x = matrix[0], row0y = matrix[1], row0z = matrix[2];
        float row1x = matrix[4], row1y = matrix[5], row1z = matrix[6];
        float row2x = matrix[8], row2y = matrix[9], row2z = matrix[10];


        // Gram-Schmidt step: scale x is axis 0's length, axis 0 is normalised, skew[0] is its dot
        // with axis 1, and that component is removed before scale y is measured. For axes (2,0,0)
        // and (1,1,0): scale x = 2, skew[0] = 1, axis 1 becomes (0,1,0), scale y = 1 and skew[0]
        // stays 1.
        SHARED.scale[0] = (float) Math.sqrt(row0x * row0x + row0y * row0y + row0z * row0z);
        float skew01 = 1.0f / SHARED.scale[0];
        row0x *= skew01;
        row0y *= skew01;
        row0z *= skew01;

        SHARED.skew[0] = row0x * row1x + row0y * row1y + row0z * row1z;

        row1x -= SHARED.skew[0] * row0x;
        row1y -= SHARED.skew[0] * row0y;
        row1z -= SHARED.skew[0] * row0z;
        SHARED.scale[1] = (float) Math.sqrt(row1x * row1x + row1y * row1y + row1z * row1z);
        skew01 = 1.0f / SHARED.scale[1];
        row1x *= skew01;
        row1y *= skew01;
        row1z *= skew01;

        SHARED.skew[0] *= skew01;
        // Axis 2 loses its projections onto axes 0 and 1 before its length becomes scale z; both
        // of those skews are then divided by scale z.
        SHARED.skew[1] = row0x * row2x + row0y * row2y + row0z * row2z;

        row2x -= SHARED.skew[1] * row0x;
        row2y -= SHARED.skew[1] * row0y;
        row2z -= SHARED.skew[1] * row0z;
        SHARED.skew[2] = row1x * row2x + row1y * row2y + row1z * row2z;

        row2x -= SHARED.skew[2] * row1x;
        row2y -= SHARED.skew[2] * row1y;
        row2z -= SHARED.skew[2] * row1z;
        SHARED.scale[2] = (float) Math.sqrt(row2x * row2x + row2y * row2y + row2z * row2z);
        skew01 = 1.0f / SHARED.scale[2];
        row2x *= skew01;
        row2y *= skew01;
        row2z *= skew01;

        SHARED.skew[1] *= skew01;
        SHARED.skew[2] *= skew01;

        {
            float cross_x = row1y * row2z - row1z * row2y;
            float cross_y = row1z * row2x - row1x * row2z;
            float cross_z = row2y * row1x - row2x * row1y;
            // d is the triple product of the normalised axes; a negative value means the basis
            // contains a reflection.
            float d = row0x * cross_x + row0y * cross_y + row0z * cross_z;
            // 行列式为负时翻转全部轴向
            if (d < 0) {
                SHARED.scale[0] = -SHARED.scale[0];
                SHARED.scale[1] = -SHARED.scale[1];
                SHARED.scale[2] = -SHARED.scale[2];
                row0x = -row0x;
                row0y = -row0y;
                row0z = -row0z;
                row1x = -row1x;
                row1y = -row1y;
                row1z = -row1z;
                // Of the third axis only row2z is read afterwards, so it is the only component
                // flipped.
                row2z = -row2z;
            }
        }


        // skew01 now holds sinY. Rounding can push a normalised component slightly past plus or
        // minus 1, where asin would return NaN.
        skew01 = -row0z;
        if (skew01 > 1.0f) {
            skew01 = 1.0f;
        }
        if (skew01 < -1.0f) {
            skew01 = -1.0f;
        }
        //sinY
        SHARED.rotation[1] = (float) Math.asin(skew01);
        // In the normal case X and Z come from separate entries. At gimbal lock they rotate about
        // the same axis, so all of it is assigned to X and Z is 0.
        if (Math.abs((float) Math.cos(SHARED.rotation[1])) > EPSILON) {
            SHARED.rotation[0] = (float) Math.atan2(row1z, row2z);
            SHARED.rotation[2] = (float) Math.atan2(row0y, row0x);
        } else {
            SHARED.rotation[0] = (float) Math.atan2(skew01 * row1x, row1y);
            SHARED.rotation[2] = 0;
        }
        SHARED.valid = true;
        return SHARED;
    }

    /**
     * Uses exact float comparisons, so a nearly-identity matrix returns false; -0.0f still equals
     * 0.
     */
    public static boolean isIdentity(@NonNull float[] m) {
        return m[0] == 1 && m[5] == 1 && m[10] == 1 && m[15] == 1
                && m[1] == 0 && m[2] == 0 && m[3] == 0 && m[4] == 0
                && m[6] == 0 && m[7] == 0 && m[8] == 0 && m[9] == 0
                && m[11] == 0 && m[12] == 0 && m[13] == 0 && m[14] == 0;
    }

    /**
     * Checks only x/y scale, xy skew, x/y perspective and w. The z entries and indices 12 to 14
     * are not read, so any translation, or m[10] = 5, still returns true.
     */
    public static boolean isTranslateOnly(@NonNull float[] m) {
        return m[0] == 1 && m[5] == 1
                && m[4] == 0 && m[1] == 0
                && m[3] == 0 && m[7] == 0 && m[15] == 1;
    }

    /**
     * For example, m[12] = 10 and m[13] = 20 land in the translate-x and translate-y slots of dst.
     */
    public static void flatten(@NonNull float[] m, @NonNull Matrix dst) {
        for (int i = 0; i < 9; ++i) {
            SCRATCH_PROJECT_OUT[i] = m[PROJECT_IDX[i]];
        }
        dst.setValues(SCRATCH_PROJECT_OUT);
    }

    /**
     * Result of {@link #decompose(float[])}.
     */
    public static final class Decomposition {
        public final float[] translation = new float[3];
        public final float[] scale = new float[3];
        public final float[] skew = new float[3];
        public final float[] rotation = new float[3];
        /**
         * Defaults to no perspective, (0, 0, 0, 1).
         */
        public final float[] perspective = new float[]{0, 0, 0, 1};
        /**
         * Set to true only when decompose finishes every step; early returns leave it false.
         */
        public boolean valid;

        public void reset() {
            Arrays.fill(translation, 0);
            Arrays.fill(scale, 0);
            Arrays.fill(skew, 0);
            Arrays.fill(rotation, 0);
            perspective[0] = 0;
            perspective[1] = 0;
            perspective[2] = 0;
            perspective[3] = 1;
            valid = false;
        }
    }
}
