/*
 * Stand-in for the picker's copy of the zoomable image view library (PhotoViewAttacher): here
 * only its tap listener type is used.
 */
package com.taobao.android.pissarro.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** Told of a single tap on the view, with the tap's position in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
