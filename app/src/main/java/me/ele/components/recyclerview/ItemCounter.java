package me.ele.components.recyclerview;

/**
 * Provides a count of items
 */
public interface ItemCounter {

    /**
     * @return the number of items.
     */
    int getItemCount2();
}
