/*
 * Euler-angle and projection math on 4x4 float matrices. The setRotateEuler methods write a
 * 16-float rotation matrix at an offset; the matching getEulerAngles methods read its upper-left
 * 3x3 (indices 0-2, 4-6, 8-10) from index 0 and return the x, y and z angles in radians.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GeometryUtil {
    static {
        ReportUtil.addClassCallTime(-653593269);
    }

    /**
     * Result order is [x, y, z] for a matrix from setRotateEulerXYZ with |y| < π/2: atan2(mat[6],
     * mat[10]) gives x, atan2(-mat[2], hypot(mat[0], mat[1])) gives y, and the last atan2 reduces
     * to atan2(sin z, cos z). Example: x=y=0, z=π/2 gives mat[4]=-1 and mat[5]=0, so the result is
     * [0, 0, π/2].
     */
    public static void getEulerAnglesXYZ(float[] mat, float[] eulerAngles) {
        float xx = mat[0];
        float xy = mat[1];
        float xz = mat[2];
        float yx = mat[4];
        float yy = mat[5];
        float yz = mat[6];
        float zx = mat[8];
        float zy = mat[9];
        double ry = Math.atan2(yz, mat[10]);
        double rz = Math.atan2(-xz, Math.hypot(xx, xy));
        {
            double sin_rx = Math.sin(ry);
            double cos_rx = Math.cos(ry);
            double rx = Math.atan2(zx * sin_rx - yx * cos_rx, cos_rx * yy - sin_rx * zy);

            eulerAngles[0] = (float)ry;
            eulerAngles[1] = (float)rz;
            eulerAngles[2] = (float)rx;
        }
    }

    /**
     * Result order is [x, y, z] for a matrix from setRotateEulerYXZ with |x| < π/2: atan2(-mat[2],
     * mat[10]) gives y, atan2(mat[6], hypot(mat[4], mat[5])) gives x, and the last atan2 reduces
     * to atan2(sin z, cos z).
     */
    public static void getEulerAnglesYXZ(float[] mat, float[] eulerAngles) {
        float xx = mat[0];
        float xy = mat[1];
        float xz = mat[2];
        float yx = mat[4];
        float yy = mat[5];
        float yz = mat[6];
        float zx = mat[8];
        float zy = mat[9];
        double ry = Math.atan2(-xz, mat[10]);
        double rx = Math.atan2(yz, Math.hypot(yx, yy));
        {
            double sin_rx = Math.sin(rx);
            double cos_rx = Math.cos(rx);
            double sin_ry = Math.sin(ry);
            double cos_ry = Math.cos(ry);
            double rz = Math.atan2(xy * cos_ry + zy * sin_ry, cos_rx * yy - sin_rx * (cos_ry * zy - sin_ry * xy));

            eulerAngles[0] = (float)rx;
            eulerAngles[1] = (float)ry;
            eulerAngles[2] = (float)rz;
        }
    }

    /**
     * All zero angles give the identity. Example: x=y=0, z=π/2 puts 1 at index 1 and -1 at index
     * 4, a quarter turn about z.
     */
    public static void setRotateEulerXYZ(float[] rm, int rmOffset, double x, double y, double z) {
        final double sinX = Math.sin(x);
        final double cosX = Math.cos(x);
        final double sinY = Math.sin(y);
        final double cosY = Math.cos(y);
        final double sinZ = Math.sin(z);
        final double cosZ = Math.cos(z);
        rm[rmOffset + 0] = (float) ( cosY * cosZ);
        rm[rmOffset + 1] = (float) ( cosY * sinZ);
        rm[rmOffset + 2] = (float) (-sinY);
        rm[rmOffset + 3] = 0.0f;
        rm[rmOffset + 4] = (float) (sinX * sinY * cosZ - cosX * sinZ);
        rm[rmOffset + 5] = (float) (sinX * sinY * sinZ + cosX * cosZ);
        rm[rmOffset + 6] = (float) (sinX * cosY);
        rm[rmOffset + 7] = 0.0f;
        rm[rmOffset + 8] = (float) (cosX * sinY * cosZ + sinX * sinZ);
        rm[rmOffset + 9] = (float) (cosX * sinY * sinZ - sinX * cosZ);
        rm[rmOffset + 10] = (float) (cosX * cosY);
        rm[rmOffset + 11] = 0.0f;
        rm[rmOffset + 12] = 0.0f;
        rm[rmOffset + 13] = 0.0f;
        rm[rmOffset + 14] = 0.0f;
        rm[rmOffset + 15] = 1.0f;
    }

    public static void setRotateEulerYXZ(float[] rm, int rmOffset, double x, double y, double z) {
        final double sinX = Math.sin(x);
        final double cosX = Math.cos(x);
        final double sinY = Math.sin(y);
        final double cosY = Math.cos(y);
        final double sinZ = Math.sin(z);
        final double cosZ = Math.cos(z);
        rm[rmOffset + 0] = (float) ( cosY * cosZ - sinX * sinY * sinZ);
        rm[rmOffset + 1] = (float) ( cosY * sinZ + sinX * sinY * cosZ);
        rm[rmOffset + 2] = (float) (-cosX * sinY);
        rm[rmOffset + 3] = 0.0f;
        rm[rmOffset + 4] = (float) (-cosX * sinZ);
        rm[rmOffset + 5] = (float) ( cosX * cosZ);
        rm[rmOffset + 6] = (float) sinX;
        rm[rmOffset + 7] = 0.0f;
        rm[rmOffset + 8] = (float) ( sinX * cosY * sinZ + sinY * cosZ);
        rm[rmOffset + 9] = (float) ( sinY * sinZ - sinX * cosY * cosZ);
        rm[rmOffset + 10] = (float) (cosX * cosY);
        rm[rmOffset + 11] = 0.0f;
        rm[rmOffset + 12] = 0.0f;
        rm[rmOffset + 13] = 0.0f;
        rm[rmOffset + 14] = 0.0f;
        rm[rmOffset + 15] = 1.0f;
    }

    /**
     * Returns u = (p-a)·(b-a)/|b-a|², so the projected point is a + u(b-a), with u 0 at a and 1 at
     * b. Example: a=(0,0), b=(2,0), p=(1,5) gives 2/4 = 0.5. If a equals b the divisor is 0 and
     * the float result is NaN or infinite.
     */
    public static float orthoProjection(float ax, float ay, float bx, float by, float px, float py) {
        final float abx = bx - ax;
        final float aby = by - ay;
        final float abLengthSqare = abx * abx + aby * aby;

        float u = ((px - ax) * abx + (py - ay) * aby) / abLengthSqare;
        return u;
    }
}
