package com.taobao.android.pissarro.view.feature;

import android.graphics.Bitmap;

/** A feature told when its host view has taken a new bitmap. */
public interface BitmapCallback {
    void afterSetBitmap(Bitmap bitmap);
}
