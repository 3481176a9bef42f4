/*
 * Adapts the app's image loader to the ad SDK's download interface: a URL and target size go to
 * ImageLoader2, and its success or failure callback is forwarded to the SDK listener along with
 * the original URL.
 */
package me.ele.o2oads.download;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IImageDownloadService;

import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;

public class ImageDownloadService implements IImageDownloadService {

    @Override
    public IImageDownloadService.IDownloadFuture fetchImageAsync(final String url, int width, int height, final IImageDownloadService.IDownloadListener listener) {
        // The load starts at once and this method returns before the image arrives; the listener
        // is called later from the loader's callback, not from here.
        ImageLoader2
                .load(ImageUrlBuilder.from(url)
                        .setSize(width, height))
                .callback(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        listener.onSucceeded(url, drawable.getBitmap());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures always report code "-1", with the throwable's message as the
                        // reason.
                        listener.onFailed(url, "-1", e.getMessage());
                    }
                }).start();

        return new IImageDownloadService.IDownloadFuture() {
            @Override
            public void cancel() {

            }
        };
    }

    @Override
    public String getServiceName() {
        return ICommonService.Names.SERVICE_IMAGE_DOWNLOAD.name();
    }
}
