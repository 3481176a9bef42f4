package me.ele.base.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * bitmap may be null, so implementations must check before use.
 */
public interface BitmapCallback2 {
    void onResult(@Nullable Bitmap bitmap);
}
