package com.taobao.android.weex_framework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The host's image loader: it loads an image into a target, and releases or cancels it.
 */
public interface IMUSImageAdapter {

    /** Where a loaded image goes. */
    interface ImageTarget {
        Object getTag();

        void setTag(Object tag);

        int getWidth();

        int getHeight();

        void setImage(Drawable drawable);

        void loadImageFail();
    }

    void onLoadImage(Context context, String url, ImageTarget target, MUSImageQuality quality);

    void onReleaseImage(Drawable drawable, ImageTarget target);

    void onCancelImage(String url, ImageTarget target);
}
