package me.ele.android.lmagex.service.image;

import android.graphics.drawable.Drawable;

/** Told when the image of an ImageRequest2 has loaded, or failed; a listener may skip failures. */
public interface ImageCallback {

    void onSuccess(Drawable drawable);

    default void onFailure(Throwable t) {
    }
}
