/*
 * Static helpers that write 3x3 homogeneous 2D transforms into caller-supplied float arrays of at
 * least nine elements, stored row-major: row 0 holds sx, kx, tx, row 1 holds ky, sy, ty, and row 2
 * holds the projective terms. The set methods overwrite dst with a fresh identity, rotation or
 * translation. The post methods left-multiply an existing matrix H by that transform, so the new
 * step applies after H to a column vector. The class keeps no state.
 */
package com.taobao.taopai.graphics;

public class Matrix3 {

    /**
     * Indices into the row-major array; e.g. TX at 2 is row 0, column 2, and TY at 5 is row 1,
     * column 2.
     */
    private static final int SX = 0;
    private static final int SY = 4;

    private static final int KX = 1;
    private static final int KY = 3;

    private static final int TX = 2;
    private static final int TY = 5;

    private static final int P0 = 6;
    private static final int P1 = 7;
    private static final int P2 = 8;

    /* p = Hp */
    public static void setIdentity(float[] dst) {
        dst[ SX ] = 1;
        dst[ KX ] = 0;
        dst[ TX ] = 0;

        dst[ KY ] = 0;
        dst[ SY ] = 1;
        dst[ TY ] = 0;

        dst[ P0 ] = 0;
        dst[ P1 ] = 0;
        dst[ P2 ] = 1;
    }

    /* p = RHp == Hp' */
    public static void setRotateZ(float pivotX, float pivotY, float radiusRadian, float[] dst) {
        double negativeSineR0 = Math.cos(radiusRadian);
        double sineR2 = Math.sqrt(1 - negativeSineR0 * negativeSineR0);

        dst[ SX ] = (float)negativeSineR0;
        dst[ KY ] = (float)sineR2;
        dst[ TX ] = (float) (pivotX - negativeSineR0 * pivotX + sineR2 * pivotY);

        dst[ KX ] = (float)-sineR2;
        dst[ SY ] = (float)negativeSineR0;
        dst[ TY ] = (float) (pivotY - sineR2 * pivotX - negativeSineR0 * pivotY);

        dst[ P0 ] = 0;
        dst[ P1 ] = 0;
        dst[ P2 ] = 1;
    }

    /** dst = R * H, where R rotates about (pivotX, pivotY) */
    public static void postRotateZ(float[] H, float pivotX, float pivotY, float radiusRadian, float[] dst) {
        double negativeSineR0 = Math.cos(radiusRadian);
        double sineR2 = Math.sqrt(1 - negativeSineR0 * negativeSineR0);

        // cos r     -sin r    pivotX - pivotX cos r + pivotY sin r
        // sin r     cos r     pivotY - pivotX sin r - pivotY cos r
        // 0         0         1
        //     *
        // sx        kx        tx
        // ky        sy        ty
        // p0        p1        p2
        dst[ SX ] = (float) dot(negativeSineR0,   -sineR2,          pivotX - negativeSineR0 * pivotX + sineR2 * pivotY,     H[ SX ], H[ KY ], H[ P0 ]);
        // Each entry is a row of R dotted with a column of H; later entries read H[SX], H[KY] and
        // others after dst entries are written, so dst must be a different array from H.
        dst[ KX ] = (float) dot(negativeSineR0,   -sineR2,          pivotX - negativeSineR0 * pivotX + sineR2 * pivotY,     H[ KX ], H[ SY ], H[ P1 ]);
        dst[ TX ] = (float) dot(negativeSineR0,   -sineR2,          pivotX - negativeSineR0 * pivotX + sineR2 * pivotY,     H[ TX ], H[ TY ], H[ P2 ]);

        dst[ KY ] = (float) dot(sineR2,           negativeSineR0,   pivotY - sineR2 * pivotX - negativeSineR0 * pivotY,     H[ SX ], H[ KY ], H[ P0 ]);
        dst[ SY ] = (float) dot(sineR2,           negativeSineR0,   pivotY - sineR2 * pivotX - negativeSineR0 * pivotY,     H[ KX ], H[ SY ], H[ P1 ]);
        dst[ TY ] = (float) dot(sineR2,           negativeSineR0,   pivotY - sineR2 * pivotX - negativeSineR0 * pivotY,     H[ TX ], H[ TY ], H[ P2 ]);

        // R's bottom row is 0 0 1, so H's bottom row carries over unchanged.
        dst[ P0 ] = H[ 6 ];
        dst[ P1 ] = H[ 7 ];
        dst[ P2 ] = H[ 8 ];
    }

    /* p = Tp = p' */
    public static void setTranslate(float dx, float dy, float[] dst) {
        dst[ SX ] = 1;
        dst[ KX ] = 0;
        dst[ TX ] = dx;

        dst[ KY ] = 0;
        dst[ SY ] = 1;
        dst[ TY ] = dy;

        dst[ P0 ] = 0;
        dst[ P1 ] = 0;
        dst[ P2 ] = 1;
    }

    /**
     * dst = T * H: each entry adds dx or dy times H's bottom-row value in its column, e.g.
     * translating the result of setTranslate(3, 4) by (1, 2) gives tx = 4 and ty = 6. Every entry
     * reads only its own old value and the unchanged bottom row, so dst may be H itself.
     */
    public static void postTranslate(float[] H, float dx, float dy, float[] dst) {
        dst[ SX ] = H[ SX ] + H[ P0 ] * dx;
        dst[ KX ] = H[ KX ] + H[ P1 ] * dx;
        dst[ TX ] = H[ TX ] + H[ P2 ] * dx;

        dst[ KY ] = H[ KY ] + H[ P0 ] * dy;
        dst[ SY ] = H[ SY ] + H[ P1 ] * dy;
        dst[ TY ] = H[ TY ] + H[ P2 ] * dy;

        dst[ P0 ] = H[ P0 ];
        dst[ P1 ] = H[ P1 ];
        dst[ P2 ] = H[ P2 ];
    }

    /* H = Tp = p' */
    public static void setTranslate(float[] dst, float dx, float dy) {
        dst[ SX ] = 1;
        dst[ KX ] = 0;
        dst[ TX ] = dx;

        dst[ KY ] = 0;
        dst[ SY ] = 1;
        dst[ TY ] = dy;

        dst[ P0 ] = 0;
        dst[ P1 ] = 0;
        dst[ P2 ] = 1;
    }
    
    /**
     * Dot product of (x0, y0, z0) and (x1, y1, z1), kept in double until the caller casts to
     * float.
     */
    private static double dot(
            double x0, double y0, double z0,
            double x1, double y1, double z1
    ) {
        return x0 * x1 + y0 * y1 + z0 * z1;
    }
}
