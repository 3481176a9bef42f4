/*
 * Shares routed text to Weibo through WeiboShareManager, with an optional image fetched from
 * image_url. handle stops without sharing when Weibo is missing, the context is not an Activity or
 * the text is empty. Otherwise it shares at once when there is no image URL, or loads the image
 * first and shares from the loader's callback. The listener hears onStart and onFinish only around
 * that image load.
 */
package me.ele.marketing.route.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import me.ele.ShareListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.marketing.share.WeiboShareManager;

class WeiboShareHandler extends ShareRouter.ShareHandler {
    private WeiboShareManager weiboShareManager;

    WeiboShareHandler() {
        weiboShareManager = WeiboShareManager.getInstance();
    }

    @Override
    public void handle(final UrlRouter ur, final ShareListener listener) {
        // isWeiboInstalled itself shows a toast and opens the store page when Weibo is missing, so
        // a bare return is enough here.
        if (!weiboShareManager.isWeiboInstalled()) {
            return;
        }
        final Context context = ur.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        final String text = ur.getParam("text");
        if (StringUtils2.isEmpty(text)) {
            return;
        }

        String imageUrl = ur.getParam("image_url");
        if (StringUtils2.isEmpty(imageUrl)) {
            weiboShareManager.share((Activity) context, null, text, listener);
            return;
        }

        // onStart is sent before the asynchronous load and is paired with the onFinish call in
        // share below.
        if (listener != null) {
            listener.onStart();
        }
        ImageLoader.getInstance().load(imageUrl)
            .setListener(new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Drawable bitmap) {
                    share(toBitmap(bitmap));
                }

                // A failed load still shares, with text only.
                public void onLoadingFailed(String imageUri, View view, ImageInfo2 response) {
                    share(null);
                }

                private void share(Bitmap bitmap) {
                    weiboShareManager.share((Activity) context, bitmap, text, listener);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            })
            .start();
    }

    /**
     * Unwraps the bitmap from either drawable kind; any other drawable, or null, yields null, and
     * the share then goes out as text only.
     */
    private static Bitmap toBitmap(Drawable d) {
        Bitmap bitmap = null;

        if (d instanceof ImageDrawable) {
            bitmap = ((ImageDrawable) d).getBitmap();

        } else if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        }
        return bitmap;
    }
}
