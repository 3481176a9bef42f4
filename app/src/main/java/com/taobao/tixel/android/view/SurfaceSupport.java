/*
 * Turns a display rotation constant into the angle it stands for, for code that needs degrees
 * rather than the constant.
 */
package com.taobao.tixel.android.view;

import android.view.Surface;

public class SurfaceSupport {
    /**
     * The degrees of a Surface.ROTATION_ constant: 0, 90, 180 or 270.
     */
    public static int getRotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Any value other than the four constants falls through here and gives 0, the same as
            // ROTATION_0.
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }
}
