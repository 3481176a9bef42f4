package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

/** Supplies each processor with a new bitmap of the size and config that it asks for. */
public class BitmapSupplier implements BitmapProcessor.BitmapSupplier {
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
    }
}
