/*
 * Helpers for integer rectangles: intersection, a null-tolerant emptiness check, and area that is
 * zero for empty rectangles.
 */
package com.lorrezo.android.mist.util;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Utils for Rect
 */

public final class RectUtils {

    private RectUtils() {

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
     */
    @NonNull
    public static Rect intersects(@NonNull Rect rect1, @NonNull Rect rect2) {
        // Takes the larger left/top and smaller right/bottom: (0,0,10,10) and (5,5,20,20) give
        // (5,5,10,10). Disjoint inputs give an inverted rectangle such as (10,10,5,5), which
        // isEmpty reports as empty.
        return new Rect(rect1.left > rect2.left ? rect1.left : rect2.left,
                rect1.top > rect2.top ? rect1.top : rect2.top,
                rect1.right < rect2.right ? rect1.right : rect2.right,
                rect1.bottom < rect2.bottom ? rect1.bottom : rect2.bottom);
    }

    public static boolean isEmpty(@Nullable Rect rect) {
        return rect == null || rect.isEmpty();
    }

    public static int area(@NonNull Rect rect) {
        // A null rect yields 0 through isEmpty despite the annotation.
        return isEmpty(rect) ? 0 : rect.width() * rect.height();
    }
}
