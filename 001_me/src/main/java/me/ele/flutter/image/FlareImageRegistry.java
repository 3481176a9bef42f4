/*
 * Loads an image for the Flare image plugin and hands its bytes back to the plugin's callback. The
 * incoming URL is rewritten by ImageUrlBuilder with a size and quality, then fetched through
 * PhenixImageLoader. The listener's event bytes are posted to the main thread by postResult before
 * the callback runs.
 */
package me.ele.flutter.image;

import android.os.Handler;
import android.os.Looper;

import com.lorlaro.flare_image.FlareImagePlugin;
import com.taobao.phenix.intf.event.IPhenixListener;

import me.ele.base.image.ImageUrlBuilder;

public class FlareImageRegistry implements FlareImagePlugin.ImageLoaderRegistry {

    private static final String TAG = "flare-image";
    /**
     * Bound to the main looper so onComplete runs on the main thread, whichever thread the
     * listener fires on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void load(String url, int width, int height, int quality, final FlareImagePlugin.ImageLoaderRegistryCall callback) {

        try {
            ImageUrlBuilder builder = ImageUrlBuilder.create(url);
            // Quality 100 sets quality only and ignores the size; otherwise the size is applied
            // only when both sides are positive, so width 200, height 0, quality 75 sets just
            // quality 75.
            if (100 != quality) {
                if (width > 0 && height > 0) {
                    builder.setWidth(width)
                            .setHeight(height)
                            .setQuality(quality);
                } else {
                    builder.setQuality(quality);
                }
            } else {
                builder.setQuality(100);
            }
            new PhenixImageLoader(builder.toString())
                    .setListener(new IPhenixListener<ImageLoadEvent>() {
                        @Override
                        public boolean onHappen(ImageLoadEvent event) {
                            // With a null callback the event's bytes are never read or posted.
                            if (callback != null) {
                                byte[] bytes = event.getBytes();
                                postResult(callback, bytes);
                            }
                            return false;
                        }
                    }).start();

        } catch (Throwable e) {
            // Any failure while building the URL or starting the load is only printed, so the
            // callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * The bytes, possibly null, are passed through unchanged.
     */
    private void postResult(final FlareImagePlugin.ImageLoaderRegistryCall callback, final byte[] bytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                callback.onComplete(bytes);
            }
        });
    }
}
