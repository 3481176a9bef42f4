/*
 * Wraps one image location and fetches it asynchronously with the app's image loader, keeping the
 * result for renderers to poll. getDrawable returns null until a fetch succeeds, and renderers
 * treat null as not ready; after a failed fetch it stays null unless load is called again.
 */
package me.ele.order.ui.detail.weather.render;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;

public class RemoteDrawable {

    /**
     * Image locations used by the weather renderers, one per RemoteDrawable.
     */
    public static final String SUN_CORE_URL = "https://images.example/weather/sun_core.png";
    public static final String RING_OUTER_URL = "https://images.example/weather/ring_outer.png";
    public static final String RING_INNER_URL = "https://images.example/weather/ring_inner.png";
    public static final String FLARE_URL = "https://images.example/weather/flare.png";
    public static final String RAIN_BG_URL = "https://images.example/weather/rain_bg.png";
    public static final String CLOUD_WISP_URL = "https://images.example/weather/cloud_wisp.png";
    public static final String SKY_URL = "https://images.example/weather/sky.png";
    public static final String CLOUD_BAND_URL = "https://images.example/weather/cloud_band.png";
    String url;
    Drawable drawable;

    public RemoteDrawable(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Requests the image at quality 100; on success the drawable is stored before the optional
     * callback runs, so the callback and later getDrawable calls see the same object. A null
     * callback is allowed.
     */
    public void load(final DrawableCallback callback) {
        ImageUrlBuilder builder = ImageUrlBuilder.create(url).setQuality(100);

        ImageLoader2.load(builder).listener(new ImageListenerAdapter() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                drawable = resource;
                if(callback != null){
                    callback.onLoaded(drawable);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures are ignored; the drawable stays null.
            }
        }).fetch();
    }

    /**
     * Lets owners set bounds or derive layout from the image's intrinsic size once it arrives.
     */
    public interface DrawableCallback {
        void onLoaded(Drawable drawable);
    }

}
