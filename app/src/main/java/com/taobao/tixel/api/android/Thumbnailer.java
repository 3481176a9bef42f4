package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

/**
 * Makes one thumbnail of a media source for each request.
 */
public interface Thumbnailer {
    Single<Bitmap> requestThumbnail(ThumbnailRequest request);
}
