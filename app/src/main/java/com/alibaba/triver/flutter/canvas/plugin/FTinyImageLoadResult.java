/*
 * Wraps a loaded bitmap with its path and size, and marks success only when a bitmap is present.
 */
package com.alibaba.triver.flutter.canvas.plugin;

import android.graphics.Bitmap;

public class FTinyImageLoadResult {

    public Bitmap bitmap;
    public String path;

    public int width;
    public int height;

    public int id;
    public boolean success;

    public FTinyImageLoadResult(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
        // The id starts at -1, and with a null bitmap the width and height stay 0.
        this.id = -1;
        this.success = false;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.success = true;
        }
    }

}
