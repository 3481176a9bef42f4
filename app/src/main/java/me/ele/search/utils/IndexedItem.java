package me.ele.search.utils;

/**
 * Item with an exposure flag and a settable position index.
 */
public interface IndexedItem {
    boolean isExposable();

    int getIndex();

    void setIndex(int index);

    /**
     * Lets an item hand out its index holder for numbering.
     */
    interface UTIndexProvider {
        IndexedItem getUTIndex();
    }
}
