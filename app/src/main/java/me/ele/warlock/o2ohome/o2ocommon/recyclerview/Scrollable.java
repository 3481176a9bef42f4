package me.ele.warlock.o2ohome.o2ocommon.recyclerview;

/**
 * Implementations return the part of the delta they consumed, with the same sign. location may be
 * null, and NestedScrollSubRecyclerView then consumes nothing.
 */
public interface Scrollable {

    /**
     * 外界滚动
     * @param dy
     * @param location 触点在屏幕上的位置 {x,y}
     * @return consumedY
     */
    int scrollVerticallyBy(int dy, int[] location);

    /**
     * 外界滚动
     * @param dx
     * @param location 触点在屏幕上的位置 {x,y}
     * @return consumedX
     */
    int scrollHorizontallyBy(int dx, int[] location);
}
