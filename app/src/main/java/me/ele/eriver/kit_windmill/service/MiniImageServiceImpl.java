/*
 * Adapts windmill image calls to the IImageProxy from RVProxy, translating each ImageStrategy into
 * the proxy's own strategy type and wrapping the finish callback.
 */
package me.ele.eriver.kit_windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.windmill.service.IWMLImageService;

public class MiniImageServiceImpl implements IWMLImageService {


    @Override
    public void setImageUrl(ImageView imageView, String url, ImageStrategy imageStrategy) {
        RVProxy.get(IImageProxy.class).setImageUrl(imageView, url, convertImageStrategy(imageStrategy));
    }

    @Override
    public void loadImage(String url, ImageStrategy imageStrategy, final ImageListener imageListener) {
        RVProxy.get(IImageProxy.class).loadImage(url, convertImageStrategy(imageStrategy), new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A null caller listener is tolerated; the proxy still loads the image, but no one
                // is notified.
                if (imageListener != null) {
                    imageListener.onImageFinish(drawable);
                }
            }
        });
    }

    /**
     * Copies blurRadius, isSharpen and sizeLimitType into a new proxy strategy; a null input
     * yields null, which is passed straight to the proxy.
     */
    private static IImageProxy.ImageStrategy convertImageStrategy(ImageStrategy strategy) {
        IImageProxy.ImageStrategy imageStrategy = null;
        if (strategy != null) {
            imageStrategy = new IImageProxy.ImageStrategy();
            imageStrategy.blurRadius = strategy.blurRadius;
            imageStrategy.isSharpen = strategy.isSharpen;
            imageStrategy.sizeLimitType = strategy.sizeLimitType;
        }
        return imageStrategy;
    }

}
