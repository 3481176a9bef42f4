package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;

/** Hears a map image arrive; the bitmap is null when it could not be had. */
public interface OnLoadImageCallback {

    void onComplete(Bitmap bitmap);
}
