/*
 * Holds a plain int index and always reports itself exposable; assignIndices numbers the index
 * holders of a list's items in list order.
 */
package me.ele.search.utils;

import java.util.List;

public class UTIndexHolder implements IndexedItem {
    private int index;

    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public static UTIndexHolder newInstance() {
        return new UTIndexHolder();
    }

    /**
     * Only UTIndexProvider items are counted, so for [A provider, B other, C provider], A gets 0
     * and C gets 1; getUTIndex must not return null.
     */
    public static void assignIndices(List<? extends Validatable> container) {
        int index = 0;
        for (Validatable item : container) {
            if (item instanceof UTIndexProvider) {
                IndexedItem indexHolder = ((UTIndexProvider) item).getUTIndex();
                indexHolder.setIndex(index++);
            }
        }
    }
}
