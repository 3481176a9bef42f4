package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable whose bitmap its user gives back with {@link #release()} when done, which
 * frees it; {@link #downgrade2Passable()} hands the bitmap over to the user for good, after which
 * release frees nothing.
 */
public class ReleasableBitmapDrawable extends BitmapDrawable {
    private boolean mPassable = false;
    private boolean mReleased = false;

    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public synchronized void downgrade2Passable() {
        mPassable = true;
    }

    public synchronized void release() {
        if (mPassable || mReleased) {
            return;
        }
        mReleased = true;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
