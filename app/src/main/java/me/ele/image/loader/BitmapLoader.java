/*
 * Holds the Bitmap a subclass's doLoad produces: completeWithBitmap stores it before firing
 * completion, getBitmap exposes it, and recycle frees it.
 */
package me.ele.image.loader;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public abstract class BitmapLoader extends ResourceLoader {

    private Bitmap bitmap;

    public BitmapLoader() {
        super();

        tag = "BizBitmapLoader";
    }

    protected void completeWithBitmap(@Nullable Bitmap bitmap) {
        logInfo("complete this=" + this + " bitmap=" + bitmap + " bitmap_valid=" + (bitmap != null && !bitmap.isRecycled()));
        // Stored before notifyComplete so the callback can already read it through getBitmap.
        this.bitmap = bitmap;
        notifyComplete();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        logInfo("recycle this=" + this);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
