package me.ele.warlock.o2olifecircle.o2ocommon.recyclerview;

import android.support.annotation.Nullable;

/**
 * A view that can be scrolled on request of a {@link ScrollableParent}.
 *
 */
public interface Scrollable {

    /**
     * Scrolls vertically by the given amount.
     *
     * @param dy the amount to scroll.
     * @param consumed the last touch-down location in raw screen coordinates, may be null
     * @return the amount actually scrolled
     */
    int scrollVerticallyBy(int dy, @Nullable int[] consumed);

    /**
     * @see #scrollVerticallyBy(int, int[])
     */
    int scrollHorizontallyBy(int dx, @Nullable int[] consumed);

}
