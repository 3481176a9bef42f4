package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Loads the container's images (ImageProxyImpl hands them to the host's image library). */
public interface IImageProxy extends Proxiable {

    /** How an image is to be processed: blur, round corners, sharpening, a size limit. */
    class ImageStrategy {
        public int blurRadius;
        public int roundCornerRadius;
        public boolean isSharpen;
        /** A size limit type's name, e.g. "HEIGHT_LIMIT"; null for none. */
        public String sizeLimitType;
    }

    /** Hears an image arrive. */
    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    void setImageUrl(ImageView imageView, String url, ImageStrategy imageStrategy);

    void loadImage(String url, ImageStrategy strategy, ImageListener listener);
}
