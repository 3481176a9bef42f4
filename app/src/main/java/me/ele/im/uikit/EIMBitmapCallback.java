/*
 * A single-method receiver that the host's loader calls with the finished bitmap.
 */
package me.ele.im.uikit;

import android.graphics.Bitmap;

/**
 * 图片加载成功时收到位图。
 */
public interface EIMBitmapCallback {

    void setBitmap(Bitmap bitmap);
}
