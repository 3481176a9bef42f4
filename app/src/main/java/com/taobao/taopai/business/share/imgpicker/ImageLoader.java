package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one local image of the picker in a view; the page that opens the picker supplies it.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
