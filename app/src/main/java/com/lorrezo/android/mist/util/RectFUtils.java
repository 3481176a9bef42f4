package com.lorrezo.android.mist.util;

import android.graphics.RectF;

import androidx.annotation.Nullable;

/**
 * Utils for RectF
 *
 */
public final class RectFUtils{

    private RectFUtils() {

    }


    /**
     * Get the intersection of the two rectangles.
     *
     *       +-----+
     *       |     |  rect1
     *    +--+--+  |
     *    |  |  |  |
     *    |  |  |  |
     *    |  |  |  |
     *    |  |  |  |
     *    |  |  |  |
     *    |  |  |  |
     *    |  +--+--+
     *    |     |   rect2
     *    +-----+
     *
     * The overlapping area is the intersection between the two rectangles.
     * Returns null if either rectangle is empty.
     */
    @Nullable
    public static RectF intersects(@Nullable RectF rect1, @Nullable RectF rect2) {
        // Disjoint non-empty rectangles still give a RectF, with left >= right or top >= bottom.
        // Only an empty or null input yields null.
        return isEmpty(rect1) || isEmpty(rect2) ? null :
                new RectF(rect1.left > rect2.left ? rect1.left : rect2.left,
                        rect1.top > rect2.top ? rect1.top : rect2.top,
                        rect1.right < rect2.right ? rect1.right : rect2.right,
                        rect1.bottom < rect2.bottom ? rect1.bottom : rect2.bottom);
    }

    /**
     * Null counts as empty, as does any RectF with zero or negative width or height.
     */
    public static boolean isEmpty(@Nullable RectF rect) {
        return rect == null || rect.isEmpty();
    }

    public static float area(@Nullable RectF rect) {
        // Null or empty gives 0.
        return isEmpty(rect) ? 0 : rect.width() * rect.height();
    }
}
