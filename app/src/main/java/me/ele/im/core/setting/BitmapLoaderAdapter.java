/*
 * Bridges the IM kit's bitmap request onto EleImageLoader: the URL loads asynchronously and, on
 * success, the drawable's bitmap is handed to the callback.
 */
package me.ele.im.core.setting;

import android.graphics.drawable.BitmapDrawable;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.im.uikit.EIMBitmapCallback;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;

public class BitmapLoaderAdapter implements EIMBitmapLoaderAdapter {

    @Override
    public void loadBitmap(String url, EIMBitmapCallback callback) {
        // Only onSuccess is overridden, so the callback receives a bitmap only when the load
        // succeeds.
        EleImageLoader.load(url).setListener(new ImageLoadListener() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                callback.setBitmap(drawable.getBitmap());
            }
        }).start();
    }
}
