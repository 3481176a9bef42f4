/*
 * Stand-in for the picker's copy of the crop library (CropBoundsChangeListener): told the aspect
 * ratio the crop frame should take for the image shown.
 */
package com.taobao.android.pissarro.crop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
