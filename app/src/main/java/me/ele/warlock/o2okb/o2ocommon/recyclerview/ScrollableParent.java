/*
 * A Scrollable that keeps child Scrollables, added at the end or at an index and removed by object
 * or position.
 */
package me.ele.warlock.o2okb.o2ocommon.recyclerview;

public interface ScrollableParent extends Scrollable {

    void addScrollableChild(Scrollable scrollable);

    void addScrollableChild(Scrollable scrollable, int index);

    void removeScrollableChild(Scrollable scrollable);

    void removeScrollableChildAt(int index);
}
