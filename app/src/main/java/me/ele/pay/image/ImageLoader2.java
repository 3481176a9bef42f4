/*
 * Defines how images are requested from a loader. load puts the image straight into an ImageView,
 * while loadWithCallback hands the resulting Drawable, or an error code and message, to an
 * ImageCallback.
 */
package me.ele.pay.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader2 {

    void load(ImageView view, String url, @Nullable ImageOptions2 options);

    void loadWithCallback(String url, @Nullable ImageOptions2 options, @NonNull ImageCallback callback);

    class ImageOptions2 {

        /**
         * A drawable resource id; it stays 0 when setPlaceholder is never called.
         */
        int placeholder;

        public void setPlaceholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
        }


        public int getPlaceholder() {
            return placeholder;
        }
    }

    interface ImageCallback {

        void onSuccess(String url, Drawable drawable);

        void onFailure(String url, String errCode, String errMsg);
    }
}
