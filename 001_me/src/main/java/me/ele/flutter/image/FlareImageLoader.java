/*
 * Serves the image plugin's load requests. It rewrites the source URL with size and quality,
 * starts an ImageLoadRequest, and posts each resulting event to the main thread. There the
 * callback receives the event's bytes, and the event is then released. If building or starting the
 * request throws, the error is only printed and the callback is never called.
 */
package me.ele.flutter.image;

import android.os.Handler;
import android.os.Looper;

import com.lorlaro.flare_image.FlareImagePlugin;
import com.taobao.phenix.intf.event.IPhenixListener;

import me.ele.base.image.ImageUrlBuilder;

public class FlareImageLoader implements FlareImagePlugin.ImageLoaderRegistry {
    private static final String tag = "flare-image";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void load(String origin, int width, int height, int quality, final FlareImagePlugin.ImageLoaderRegistryCall callback) {
        try {
            ImageUrlBuilder urlBuilder = ImageUrlBuilder.of(origin);
            // Quality 100 sets only quality. Any other quality adds the size only when both sides
            // are positive, so quality 75 with a 200 by 0 size sets just quality 75.
            if (100 != quality) {
                if (width > 0 && height > 0) {
                    urlBuilder
                            .setWidth(width)
                            .setHeight(height)
                            .setQuality(quality);
                } else {
                    urlBuilder.setQuality(quality);
                }
            } else {
                urlBuilder.setQuality(100);
            }
            ImageLoadRequest loadRequest = new ImageLoadRequest(urlBuilder.toString());
            loadRequest.setListener(new IPhenixListener<ImageLoadEvent>() {
                @Override
                public boolean onHappen(ImageLoadEvent event) {
                    deliverResult(callback, event);
                    // Returning false here has no other effect in this class; every event is
                    // handed to deliverResult first.
                    return false;
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void deliverResult(final FlareImagePlugin.ImageLoaderRegistryCall callback, final ImageLoadEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(event.getBytes());
                }
                // The event is released right after onComplete returns, and also when callback is
                // null.
                event.release();
            }
        });
    }
}
