/*
 * Loads an image from a URL into an ImageView, using a bitmap already held in a per-loader map
 * when there is one, and otherwise downloading and decoding it on a background task. The URL is
 * parsed and given an https scheme when it has none, and the resulting string is the cache key.
 * The task sets the bitmap on the view on the main thread and then stores it in the same map under
 * that key.
 */
package com.taobao.pha.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class DefaultImageLoader implements IImageLoader {
    private final static String TAG = "DefaultImageLoader";
    /**
     * Weak keys let an entry vanish once its key string is no longer strongly referenced
     * elsewhere, so a URL seen before may still miss.
     */
    private final WeakHashMap<String, Bitmap> mBitmapCache = new WeakHashMap<>();

    /**
     * Simply set original, without strategy
     * @param imageView
     * @param url
     */
    @Override
    public void setImageUrl(ImageView imageView, String url) {
        this.setImageUrl(imageView, url, ImageQuality.ORIGINAL, new ImageStrategy());
    }

    @Override
    public void setImageUrl(ImageView imageView, String url, ImageQuality quality, ImageStrategy strategy) {
        // Null, we don't need to handle
        if (null == imageView || null == url) {
            return;
        }

        // Normalize the url as uri with protocol
        Uri uri = this.normalizeUri(url);
        if (null == uri) {
            return;
        }
        String cacheKey = uri.toString();

        if (this.mBitmapCache.containsKey(cacheKey)) {
            imageView.setImageBitmap(this.mBitmapCache.get(cacheKey));
        } else {
            // Each miss starts its own task, so two requests for one URL made before the first
            // finishes both download.
            new DownloadImageTask(imageView, this.mBitmapCache).execute(uri.toString());
        }
    }

    private Uri normalizeUri(@NonNull String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Throwable t) {
            LogUtils.loge(TAG, "parse uri error");
            t.printStackTrace();
            return null;
        }

        if (null == uri.getScheme()) {
            uri = uri
                    .buildUpon()
                    .scheme("https")
                    .build();
        }
        return uri;
    }

    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        Map<String, Bitmap> cache;
        String url;

        public DownloadImageTask(@NonNull ImageView imageView, Map<String, Bitmap> cache) {
            this.imageView = imageView;
            this.cache = cache;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // Kept in a field because onPostExecute receives only the bitmap and needs the key.
            url = args[0];
            Bitmap bitmap = null;
            try {
                InputStream input = new URL(url).openStream();
                // Undecodable data or any thrown error leaves the bitmap null, and that null is
                // what onPostExecute receives.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (final Throwable t) {
                LogUtils.loge(TAG, t.getMessage());
                t.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            this.imageView.setImageBitmap(image);
            if (null != url && null != this.cache) {
                this.cache.put(url, image);
            }
            // Drops the view reference so the finished task no longer holds it.
            this.imageView = null;
        }
    }
}
