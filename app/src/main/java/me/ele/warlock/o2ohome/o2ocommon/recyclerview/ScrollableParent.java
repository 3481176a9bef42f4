/*
 * A Scrollable that keeps child Scrollables, added and removed by reference or position.
 */
package me.ele.warlock.o2ohome.o2ocommon.recyclerview;

public interface ScrollableParent extends Scrollable {
    void addScrollableChild(Scrollable child);

    void addScrollableChild(Scrollable child, int index);

    void removeScrollableChild(Scrollable child);

    void removeScrollableChildAt(int index);
}
