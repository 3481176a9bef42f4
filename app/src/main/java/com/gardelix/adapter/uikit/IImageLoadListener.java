package com.gardelix.adapter.uikit;

import android.graphics.drawable.Drawable;

/** Told how loading an image into a view ended. */
public interface IImageLoadListener {

    void onSuccess(Drawable drawable);

    void onFailed();
}
