/*
 * Defines a one-method contract for showing an image URL in a view, with a default that delegates
 * to ImageSupport.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.widget.ImageView;

import com.taobao.taopai.embed.ImageSupport;

public interface ImageLoader {
    /**
     * Passes the view first, then the URL and options, to ImageSupport.setImageUrl.
     */
    ImageLoader INSTANCE = (url, params, imageView) -> ImageSupport.setImageUrl(imageView, url, params);

    void display(String url, ImageOptions params, ImageView imageView);
}
