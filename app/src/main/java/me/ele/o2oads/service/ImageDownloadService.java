/*
 * Adapts the app's ImageLoader2 to the ad SDK's image download interface: fetchImageAsync starts a
 * sized fetch and reports the result to the SDK listener under the URL exactly as given.
 * getServiceName supplies the SERVICE_IMAGE_DOWNLOAD name for this service.
 */
package me.ele.o2oads.service;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IImageDownloadService;

import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;

public class ImageDownloadService implements IImageDownloadService {
    public IImageDownloadService.IDownloadFuture fetchImageAsync(String imageUrl, int width, int height, final IImageDownloadService.IDownloadListener listener) {
        final String url = imageUrl;

        // Width and height go to the URL builder, so the loader requests the image at that size.
        ImageLoader2.load(ImageUrlBuilder.create(imageUrl).setSize(width, height)).listener(new ImageListenerAdapter() {
            public void onSuccess(@NonNull BitmapDrawable param1BitmapDrawable) {
                listener.onSucceeded(url, param1BitmapDrawable.getBitmap());
            }

            public void onFailure(Throwable param1Throwable) {
                // Failures always report code -1 with the throwable's message, which may be null.
                listener.onFailed(url, "-1", param1Throwable.getMessage());
            }
        }).fetch();
        return new IImageDownloadService.IDownloadFuture() {
            // Cancelling a started download is not supported.
            public void cancel() {}
        };
    }

    public String getServiceName() {
        return ICommonService.Names.SERVICE_IMAGE_DOWNLOAD.name();
    }
}
