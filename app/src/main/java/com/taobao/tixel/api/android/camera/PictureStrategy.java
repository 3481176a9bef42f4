/*
 * Deprecated base for choosing picture format and size; both defaults return the camera's default
 * values, and subclasses override either one.
 */
package com.taobao.tixel.api.android.camera;

import androidx.annotation.NonNull;

@Deprecated
public abstract class PictureStrategy {
    public int getPictureFormat(@NonNull int[] availableFormat, int defaultFormat) {
        return defaultFormat;
    }


    @NonNull
    public int[] getPictureSize(@NonNull int[][] availableSize, @NonNull int[] defaultSize, int rotation) {
        return defaultSize;
    }
}
