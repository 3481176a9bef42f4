package com.taobao.themis.kernel.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.themis.kernel.basic.TMSAdapter;

import java.util.Map;

/**
 * Adapter through which the kernel loads images with the host's image library.
 */
public interface IImageAdapter extends TMSAdapter {

    /** Shows the image of the url in the view; the listener, if any, hears when it is loaded. */
    void setImageUrl(ImageView imageView, String url, ImageListener listener);

    /** Loads the image of the url with the given options (none for null). */
    void loadImage(String url, Map<String, Object> options, ImageListener listener);

    interface ImageListener {

        /** The loaded image, or null when it failed. */
        void onImageFinish(Drawable drawable);
    }
}
