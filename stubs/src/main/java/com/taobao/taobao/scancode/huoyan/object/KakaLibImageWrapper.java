// Stand-in for the Taobao scancode (huoyan) SDK: only the members that the program calls.
package com.taobao.taobao.scancode.huoyan.object;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

/** A camera preview frame (NV21 bytes) with the preview rect and viewfinder width it was taken with. */
public class KakaLibImageWrapper {
    public byte[] byteDatas;
    public int previewWidth;
    public int previewHeight;
    public Rect cameraPreviewRect;
    public int viewfinderHuoyanViewWidth;

    public KakaLibImageWrapper(byte[] byteDatas, int previewWidth, int previewHeight, Rect cameraPreviewRect,
                               int viewfinderHuoyanViewWidth) {
        this.byteDatas = byteDatas;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.cameraPreviewRect = cameraPreviewRect;
        this.viewfinderHuoyanViewWidth = viewfinderHuoyanViewWidth;
    }

    /** The frame as a YuvImage; null when there are no bytes or no size. */
    public YuvImage getYuvImageFromByteDatas() {
        if (byteDatas == null || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        return new YuvImage(byteDatas, ImageFormat.NV21, previewWidth, previewHeight, null);
    }
}
