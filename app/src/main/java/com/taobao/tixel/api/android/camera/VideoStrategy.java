package com.taobao.tixel.api.android.camera;

/**
 * Picks the camera's preview size and frame rate range among those it supports, each given as
 * an int pair.
 */
public interface VideoStrategy {
    int[] getPreviewSize(int[][] supportedSizes);

    int[] getPreviewFrameRateRange(int[][] ranges);
}
