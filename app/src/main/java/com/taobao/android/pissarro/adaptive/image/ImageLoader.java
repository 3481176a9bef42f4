package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

/**
 * Loads images for the picker, into a view or to a listener; the app may set its own in the
 * Environment.
 */
public interface ImageLoader {
    void display(String url, ImageOptions options, ImageView imageView);

    void display(String url, ImageOptions options, ImageLoaderListener loaderListener);
}
