/*
 * Implements the image library's ImageLoader on top of IWMLImageService, which is looked up from
 * WMLServiceManager on every call. One form binds the URL straight into an ImageView; the other
 * loads a Drawable and reports it to a listener. If the service is not registered, both forms log
 * an error and return without touching the view or calling the listener.
 */
package com.taobao.windmill.api.basic.image;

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
 * 通过 IWMLImageService 加载图片
 */
public class BasicImageLoader implements ImageLoader {
    private static final String TAG = "BasicImageLoader";

    @Override
    public void display(String url, ImageOptions options, ImageView siv) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (null == imageService) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        // The ImageOptions argument is not used; the service receives the view, the URL and a null
        // third argument.
        imageService.setImageUrl(siv, url, null);
    }

    @Override
    public void display(final String originUrl, ImageOptions options, final ImageLoaderListener
        imageLoaderListener) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (null == imageService) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        imageService.loadImage(originUrl, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A null drawable is treated as failure; on success the result carries the URL
                // originally requested.
                if (null != drawable) {
                    ImageResult imageResult = new ImageResult();
                    imageResult.setDrawable(drawable);
                    imageResult.setUrl(originUrl);
                    imageLoaderListener.onSuccess(imageResult);
                } else {
                    imageLoaderListener.onFailure();
                }
            }
        });
    }
}
