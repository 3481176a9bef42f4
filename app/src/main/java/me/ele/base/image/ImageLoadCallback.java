/*
 * Callback for an image load's result: a possibly null drawable, or failure.
 */
package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;

public interface ImageLoadCallback {
    /**
     * Implementations must handle a null drawable here.
     */
    void onSuccess(@Nullable BitmapDrawable bitmapDrawable);

    void onFailure();
}
