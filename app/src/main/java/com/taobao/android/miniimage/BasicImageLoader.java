/*
 * Adapts the ImageLoader interface to the IWMLImageService looked up from WMLServiceManager on
 * every call. One display overload binds the URL straight into an ImageView. The other loads the
 * image and turns the service's drawable callback into the listener's success or failure. If no
 * service is registered, both overloads log an error and return.
 */
package com.taobao.android.miniimage;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLImageService;

/**
 * Simplest implementation for ImageLoader
 */
public class BasicImageLoader implements ImageLoader {
    private static final String TAG = "BasicImageLoader";

    @Override
    public void display(final String url, ImageOptions options, ImageView imageView) {
        IWMLImageService imageEngine = WMLServiceManager.getService(IWMLImageService.class);
        if (imageEngine == null) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }

        imageEngine.setImageUrl(imageView, url, null);
    }

    @Override
    public void display(final String url, ImageOptions options, final ImageLoaderListener imageLoaderListener) {
        IWMLImageService imageEngine = WMLServiceManager.getService(IWMLImageService.class);
        if (imageEngine == null) {
            Log.e(TAG, "Image service shouldn't be null");
            // Returning here means the listener is never called, neither onSuccess nor onFailure.
            return;
        }

        imageEngine.loadImage(url, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A null drawable is the only failure signal. On success the result carries the
                // requested URL beside the drawable, so the listener can tell which request
                // finished.
                if (drawable != null) {
                    ImageResult imageResult = new ImageResult();
                    imageResult.setDrawable(drawable);
                    imageResult.setUrl(url);
                    imageLoaderListener.onSuccess(imageResult);
                } else {
                    imageLoaderListener.onFailure();
                }
            }
        });
    }
}
