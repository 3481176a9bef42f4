/*
 * Adds a bitmap result to ImageLoader2. Subclasses call onBitmapLoaded, which stores the bitmap
 * and triggers the one-time completion callback; callers then read the result with getBitmap.
 */
package me.ele.b.result;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public abstract class BitmapLoader2 extends ImageLoader2 {

    private Bitmap bitmap;

    public BitmapLoader2() {
        super();
        logTag = "BizBitmapLoader";
    }

    protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
        logInfo("complete this=" + this + " bitmap=" + bitmap + " bitmap_valid=" + (bitmap != null && !bitmap.isRecycled()));
        this.bitmap = bitmap;
        complete();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * After this, getBitmap returns null. A repeated call recycles nothing more, because a null or
     * already recycled bitmap is skipped.
     */
    public void recycle() {
        logInfo("recycle this=" + this);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
