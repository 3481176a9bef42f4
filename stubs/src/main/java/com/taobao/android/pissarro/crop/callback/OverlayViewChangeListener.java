/*
 * Stand-in for the picker's copy of the crop library (OverlayViewChangeListener): told where the
 * crop frame now is, in the overlay's coordinates.
 */
package com.taobao.android.pissarro.crop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
