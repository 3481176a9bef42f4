package me.ele.shopping.utils.theme;

import android.graphics.Bitmap;

/**
 * Prepares a theme bitmap for the home backgrounds, which crop it from the bottom at full width.
 */
public class ThemeBitmapHelper {

    /**
     * Scales the bitmap to targetWidth, keeping its aspect ratio. A missing or recycled bitmap, a
     * bitmap already that wide or a target width of 0 or less leaves the bitmap as it is.
     */
    public static Bitmap processThemeBitmap(Bitmap origin, int targetWidth) {
        if (origin == null || origin.isRecycled() || targetWidth <= 0 || origin.getWidth() <= 0
                || origin.getWidth() == targetWidth) {
            return origin;
        }
        int targetHeight = Math.round(origin.getHeight() * (targetWidth / (float) origin.getWidth()));
        if (targetHeight <= 0) {
            return origin;
        }
        return Bitmap.createScaledBitmap(origin, targetWidth, targetHeight, true);
    }
}
