package me.ele.android.agent.core.cell;

/**
 * index is section-local, not the global list position.
 */
public interface Filterable {

    /**
     * @return  Return true to accept the item, return false to reject the item.
     * */
    boolean accepts(int index);
}
