package com.taobao.android.pissarro.adaptive.image;

/**
 * Told whether an image the ImageLoader fetched arrived.
 */
public interface ImageLoaderListener {
    void onSuccess(ImageResult result);

    void onFailure();
}
