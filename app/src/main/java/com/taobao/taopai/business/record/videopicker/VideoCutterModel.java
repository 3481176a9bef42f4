/*
 * Holds crop-related state for a picked video: a crop rectangle, an aspect-ratio bitmask with the
 * selected ratio, and an item-activated flag. Both aspect-ratio setters end by calling
 * onVideoSizeChanged, whose body is empty. Because of this, the crop rectangle changes only when
 * callers modify the instance returned by getVideoCropRect.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Rect;

public class VideoCutterModel {

    private final Rect videoCropRect = new Rect();
    private int currentAspecRatio;
    private int aspectRatioBitmask;
    private boolean itemActivated;
    private int width;
    private int height;

    public void configureAspecRatio(int aspectRatioBitmask, int currentAspecRatio) {
        this.aspectRatioBitmask = aspectRatioBitmask;
        this.currentAspecRatio = currentAspecRatio;
        onVideoSizeChanged();
    }

    public void setAspectRatio(int currentAspecRatio) {
        this.currentAspecRatio = currentAspecRatio;
        onVideoSizeChanged();
    }

    public void setVideoSize(int width, int height) {
        onVideoSizeChanged();
    }

    /**
     * Returns the same Rect instance on each call, so a caller's changes alter the model's state
     * directly.
     */
    public Rect getVideoCropRect() {
        return videoCropRect;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return width;
    }

    public boolean hasActivatedItem() {
        return itemActivated;
    }

    public void setItemActivated(boolean value) {
        this.itemActivated = value;
    }

    private void onVideoSizeChanged() {
    }
}
