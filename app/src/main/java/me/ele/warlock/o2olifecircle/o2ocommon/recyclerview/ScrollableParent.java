package me.ele.warlock.o2olifecircle.o2ocommon.recyclerview;

/**
 * Interface for parent scrollable container. This is to allow child scrollables adding/removing
 * themselves to/from their parent. Any scrollable responsible for scrolling its child scrollables
 * should implement this interface.
 *
 */
public interface ScrollableParent extends Scrollable {

    /**
     * NestedScrollSubRecyclerView calls these to register when attached and unregister when
     * detached.
     */
    void addScrollableChild(Scrollable scrollable);

    void addScrollableChild(Scrollable scrollable, int index);

    void removeScrollableChild(Scrollable scrollable);

    void removeScrollableChildAt(int index);

}
