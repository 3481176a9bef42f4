/*
 * Declares a factory for Paint2D objects (backdrop mosaic, solid color) and for turning a timed
 * point array into a Path2D.
 */
package com.taobao.tixel.dom.v1.canvas;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface CanvasMake
{

    @NonNull
    Paint2D createBackdropMosaic();

    @NonNull
    Paint2D createSolidColor(@ColorInt int color);

    @NonNull
    Path2D fromTimedPointArrayToPath2D(@NonNull float[] timedPoints);
}
