package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;

/**
 * This interface is called when image loading finished.
 */

public interface ImageCallback {
    /**
     * The drawable may be null even on success.
     */
    void onSuccess(@Nullable BitmapDrawable drawable);
    void onFailure();
}
