package com.gardelix.adapter.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Loads images from urls into the image view that hosts it; the host app makes it. */
public interface IGardeLixImageLoadFeature {

    void constructor(Context context, AttributeSet attrs, int defStyle);

    void setHost(ImageView host);

    void setPriorityModuleName(String name);

    IGardeLixImageLoadFeature setImageLoadeListener(IImageLoadListener listener);

    void setImageUrl(String url);
}
