/*
 * Base for poster loaders whose result is one bitmap. Subclasses call onBitmapLoaded, which stores
 * the bitmap and triggers the shared PosterLoader completion.
 */
package me.ele.poster.base;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public abstract class BitmapLoader extends PosterLoader {

    private Bitmap bitmap;

    public BitmapLoader() {
        this.logTag = "BizBitmapLoader";
    }

    protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
        logInfo("complete this=" + this + " bitmap=" + bitmap + " bitmap_valid=" + (bitmap != null && !bitmap.isRecycled()));
        // The bitmap is stored before notifyComplete, so getBitmap already returns it when the
        // callback runs.
        this.bitmap = bitmap;
        notifyComplete();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public void recycle() {
        logInfo("recycle this=" + this);
        // Already-recycled bitmaps are skipped, and the field is always cleared so getBitmap
        // returns null afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
