/*
 * Holds the settings for a rounded-corner bitmap processor: target size, corner radius, margin and
 * which corners to round. It exposes them through getters to code that takes an
 * ITLiveBitmapProcesser, and does no bitmap work itself.
 */
package com.gardelix.adapter.uikit;

import com.taobao.taolive.sdk.adapter.imageload.ITLiveBitmapProcesser;

public class TLiveRoundedCornersProcessor implements ITLiveBitmapProcesser {
    private final int mTargetWidth;
    private final int mTargetHeight;
    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    /**
     * Values are stored as given, with no range or null checks, and cannot change afterwards.
     */
    public TLiveRoundedCornersProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        mTargetWidth = targetWidth;
        mTargetHeight = targetHeight;
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    public int getTargetWidth() {
        return mTargetWidth;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public int getRadius() {
        return mRadius;
    }

    public int getMargin() {
        return mMargin;
    }

    public CornerType getCornerType() {
        return mCornerType;
    }

    /**
     * Selects which corners are rounded: all four, or one side's pair.
     */
    public enum CornerType {
        /**
         * all
         */
        ALL,

        /**
         * top
         */
        TOP,

        /**
         * bottom
         */
        BOTTOM,

        /**
         * left
         */
        LEFT,

        /**
         * right
         */
        RIGHT
    }
}
