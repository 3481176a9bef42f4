// Stand-in for the open-platform core's IImageService: loads an image url into a view.
package com.taobao.wopccore.service;

import android.widget.ImageView;

/** Registered with WopcServiceManager by the host. */
public interface IImageService {
    void setImageUrl(ImageView view, String url);
}
