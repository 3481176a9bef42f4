package com.taobao.taopai.business.image.edit;

import android.graphics.Bitmap;

/** Receives the picture with the edits of a page drawn into it. */
public interface ImageMergeCallback {

    void onMerged(Bitmap bitmap);
}
