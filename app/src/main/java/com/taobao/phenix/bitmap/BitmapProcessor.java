package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

/** Turns a decoded image into the one that is shown; getId tells processed results apart in caches. */
public interface BitmapProcessor {
    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);

    /** Hands a processor a bitmap of the given size and config to draw its result into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }
}
