package me.ele.base.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * bitmap may be null, so implementations must check before use. onBitmapReady is the same call
 * under the name some loaders use.
 */
public interface BitmapCallback2 {
    void onResult(@Nullable Bitmap bitmap);

    default void onBitmapReady(@Nullable Bitmap bitmap) {
        onResult(bitmap);
    }
}
