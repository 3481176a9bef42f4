/*
 * Connects Pissarro's image loading to the framework's IImageProxy, which is fetched from RVProxy
 * on each call. One overload sets the URL directly on an ImageView. The other loads the image and
 * passes the drawable and its URL to the Pissarro listener.
 */
package me.ele.eriver.elmc.tasks.pissarro;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;

public class PissarroImageLoader implements ImageLoader {

    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        imageProxy.setImageUrl(imageView, url, null);
    }


    @Override
    public void display(final String url, ImageOptions options, final ImageLoaderListener imageLoaderListener) {
        // Options are ignored in both overloads. Only completion is forwarded, and a null listener
        // is accepted and drops the result.
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        imageProxy.loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (imageLoaderListener != null) {

                    ImageResult result = new ImageResult();
                    result.setDrawable(drawable);
                    result.setUrl(url);
                    imageLoaderListener.onSuccess(result);
                }
            }
        });
    }
}
