package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import io.reactivex.Single;

/**
 * Loads images for the compositor. loadBitmap hands out a holder of the loader's own kind; the
 * bitmap is read from it with getBitmap and the holder given back with releaseBitmap.
 */
public interface BitmapLoader {
    Single<Object> loadBitmap(@NonNull String imagePath);

    Bitmap getBitmap(Object bitmapHolder);

    void releaseBitmap(Object bitmapHolder);
}
