/*
 * Contract for an image loader that reports each load's path, bitmap and success flag through a
 * callback.
 */
package com.alibaba.triver.flutter.canvas.plugin;

import android.graphics.Bitmap;

public interface FTinyImagePlugin {

    public static interface ImageLoadCallback {
        public void onLoadComplete(String path, Bitmap bitmap, boolean success);
    }

    public void loadImage(FTinyImageLoadParams params, ImageLoadCallback callback);
}
