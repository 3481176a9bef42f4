package com.taobao.avplayer.common;

import android.widget.ImageView;

/**
 * Loads the picture at url into the view; a null url clears the view.
 */
public interface IDWImageAdapter {

    void setImage(String url, ImageView imageView);
}
