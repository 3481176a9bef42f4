/*
 * Computes aspect-preserving rectangles for drawing: fitRect letterboxes a source inside a
 * destination, and fillRect picks the centered part of the source that covers the destination.
 */
package me.ele.poster.util;

import android.graphics.Rect;

public class RectScaler {

    /**
     * 根据源矩形和目标矩形画出在目标矩形内并且等比缩放的矩形
     *
     * @param sourceWidth  源矩形的宽
     * @param sourceHeight 源矩形的高
     * @param destWidth    目标矩形的宽
     * @param destHeight   目标矩形的高
     * @return 裁剪好的位置
     */
    public static Rect fitRect(int sourceWidth, int sourceHeight, int destWidth, int destHeight) {
        float widthRatio = destWidth * 1.0f / sourceWidth;
        float heightRatio = destHeight * 1.0f / sourceHeight;
        // The smaller ratio makes the whole source fit. Example: source 200x100 into 300x300 gives
        // ratios 1.5 and 3, so the ratio is 1.5 and the size is 300x150; because the width ratio
        // is smaller, paddingTop is 75, giving Rect(0,75,300,225).
        float ratio = Math.min(widthRatio, heightRatio);

        int newWidth = (int) (sourceWidth * ratio);
        int newHeight = (int) (sourceHeight * ratio);
        int paddingLeft = 0, paddingTop = 0;
        if (Float.compare(widthRatio, heightRatio) > 0) {
            paddingLeft = Math.abs(destWidth - newWidth) / 2;
        } else {
            paddingTop = Math.abs(destHeight - newHeight) / 2;
        }

        return new Rect(
                paddingLeft,
                paddingTop,
                newWidth + paddingLeft,
                newHeight + paddingTop
        );
    }

    /**
     * 根据源矩形和目标矩形画出撑满源矩形并且等比缩放的矩形
     *
     * @param sourceWidth  源矩形的宽
     * @param sourceHeight 源矩形的高
     * @param destWidth    目标矩形的宽
     * @param destHeight   目标矩形的高
     * @return 裁剪好的位置
     */
    public static Rect fillRect(int sourceWidth, int sourceHeight, int destWidth, int destHeight) {
        float widthRatio = destWidth * 1.0f / sourceWidth;
        float heightRatio = destHeight * 1.0f / sourceHeight;
        // The larger ratio makes the source cover the destination, and dividing the destination by
        // it gives the source region to crop. Example: source 200x100 into 100x100 gives ratios
        // 0.5 and 1, so the ratio is 1, the region is 100x100 and paddingLeft is 50, giving
        // Rect(50,0,150,100) in source coordinates.
        float ratio = Math.max(widthRatio, heightRatio);

        int newWidth = (int) (destWidth / ratio);
        int newHeight = (int) (destHeight / ratio);
        int paddingLeft = 0, paddingTop = 0;
        if (Float.compare(widthRatio, heightRatio) < 0) {
            paddingLeft = Math.abs(sourceWidth - newWidth) / 2;
        } else {
            paddingTop = Math.abs(sourceHeight - newHeight) / 2;
        }

        return new Rect(
                paddingLeft,
                paddingTop,
                newWidth + paddingLeft,
                newHeight + paddingTop
        );
    }
}
