package me.ele.warlock.o2okb.o2ocommon.recyclerview;

import android.support.annotation.Nullable;

/**
 * A child that scrolls by a distance forwarded from a parent.
 */
public interface Scrollable {

    /**
     * Called when a touch event is dispatched when scrolling up or down.
     *
     * @param dy scroll y axis distance
     * @param location location coordinate of the event dispatched
     * @return the real scrolled distance
     */
    int scrollVerticallyBy(int dy, @Nullable int[] location);

    /**
     * Same as vertical: returns the distance actually consumed, possibly 0.
     */
    int scrollHorizontallyBy(int dx, @Nullable int[] location);
}
