/*
 * Mutable holder for document state passed to compositions; viewBox holds x, y, width and height
 * in that order, and setViewBox overwrites all four in place.
 */
package com.taobao.tixel.stage.android;

import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class DocumentSnapshot {

    public TrackGroup drawing;

    public StickerTrack stickerTrack;

    public final int[] viewBox = new int[4];

    /**
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setViewBox(int x, int y, int width, int height) {
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = width;
        viewBox[3] = height;
    }
}
