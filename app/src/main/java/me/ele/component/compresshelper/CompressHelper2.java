package me.ele.component.compresshelper;

import android.graphics.Bitmap;

/** Checks on bitmaps before they are drawn or compressed. */
public final class CompressHelper2 {

    private CompressHelper2() {
    }

    /** A bitmap can be used when it exists, is not recycled and has a size. */
    public static boolean isBitmapAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return isBitmapAvailable(bitmap);
    }
}
