/*
 * Carries a loaded Drawable together with the URL it came from; DefaultImageLoader fills both
 * before handing it to a listener's onSuccess.
 */
package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

public class ImageResult {
    private Drawable drawable;

    private String url;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
