/*
 * Adapts the IM kit's bitmap request to ImageLoader2: the URL is fetched, and the callback
 * receives the drawable's bitmap, invoked only from onSuccess, so it hears only of successful
 * loads.
 */
package me.ele.im.core.setting;

import android.graphics.drawable.BitmapDrawable;

import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.im.uikit.EIMBitmapCallback;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;

public class ImageBitmapLoader implements EIMBitmapLoaderAdapter {
    @Override
    public void loadBitmap(String url, final EIMBitmapCallback callback) {
        ImageLoader2.load(url).callback(new ImageLoadCallback2() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                callback.setBitmap(drawable.getBitmap());
            }
        }).fetch();
    }
}
