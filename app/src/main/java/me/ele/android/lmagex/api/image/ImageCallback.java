/*
 * Callback that receives either the loaded drawable or the loading error.
 */
package me.ele.android.lmagex.api.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

    public void onImageLoaded(Drawable drawable);

    public void onImageError(Throwable throwable);

}
