package com.taobao.avplayer;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fetches an image by URL for the player's views and hands the drawable to a callback.
 */
public interface IDWImageLoaderAdapter {

    /**
     * @param possiblyNull view whose size may limit the load; may be null
     */
    void fetchDrawable(String url, View possiblyNull, Callback successCallback, Callback failureCallback);

    interface Callback {
        boolean callback(CallbackResult callbackResult);
    }

    class CallbackResult {
        public Drawable drawable;
    }
}
