/*
 * Adapts the app's image loader to the ad library's image-download service, registered under the
 * image-download service name. Each request is built from the URL and target size and started
 * asynchronously, and its outcome goes to the caller's listener along with the original URL.
 */
package me.ele.o2oads.services;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IImageDownloadService;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;

public class ImageDownloadServiceImpl implements IImageDownloadService {

    @Override
    public IDownloadFuture fetchImageAsync(String imageUrl, int width, int height, IDownloadListener listener) {
        EleImageLoader
                .load(ImageUrlBuilder.of(imageUrl).setSize(width, height))
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        listener.onSucceeded(imageUrl, drawable.getBitmap());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Every failure reports the fixed code "-1" with the throwable's message,
                        // which may be null.
                        listener.onFailed(imageUrl, "-1", e.getMessage());
                    }
                })
                .start();
        // The returned handle's cancel does nothing, so the load keeps running and the listener is
        // still called.
        return new IDownloadFuture() {
            @Override
            public void cancel() {
                // Cancelling is not supported.
            }
        };
    }

    @Override
    public String getServiceName() {
        return ICommonService.Names.SERVICE_IMAGE_DOWNLOAD.name();
    }

}
