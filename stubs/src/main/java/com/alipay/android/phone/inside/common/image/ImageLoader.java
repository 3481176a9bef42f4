/*
 * Stand-in for the payment SDK's image loader (com.alipay.android.phone.inside.common.image.ImageLoader):
 * fetches the picture at a URL on a background thread and shows it in the view; with no picture
 * (no network, a bad URL) the view shows the given placeholder, if any. No clipping or caching.
 */
package com.alipay.android.phone.inside.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    private ImageLoader() {
    }

    /** Clip settings; the stand-in shows pictures unclipped. */
    public static class ClipsInfo {
    }

    public static void a(final ImageView view, final String url, boolean useCache, ClipsInfo clips,
            final Drawable placeholder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w("ImageLoader", "load " + url, e);
                }
                final Bitmap loaded = bitmap;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (placeholder != null) {
                            view.setImageDrawable(placeholder);
                        }
                    }
                });
            }
        }, "inside-image").start();
    }
}
