/*
 * Keeps an ordered list of exposure items plus exposedCount, which marks how many items at the
 * front of the list have already been exposed. Adding and removing items shifts that count so it
 * keeps pointing at the same boundary.
 */
package me.ele.component.feed;

import java.util.ArrayList;
import java.util.List;

/**
 * mange all expose item
 *
 */
public class ExposureList {
    /**
     * the items need expose
     */
    private List<ExposureItem> items;

    /**
     * the last expose item index
     */

    private int exposedCount;


    public ExposureList(List<ExposureItem> items) {
        this.items = items;

        // A null argument is replaced with an empty ArrayList, so the other methods can use items
        // without checks.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        exposedCount = 0;


    }

    public void setExposedCount(int exposedIndex) {
        this.exposedCount = exposedIndex;
    }

    public void addItem(int position, ExposureItem exposureItem) {
        // Inserting at or before the boundary pushes it back one place: with exposedCount 2,
        // inserting at 1 makes it 3.
        if (position <= exposedCount) {
            exposedCount += 1;
        }

        items.add(position, exposureItem);


    }

    public void removeItem(int position) {
        if (position <= exposedCount) {
            exposedCount -= 1;
        }
        items.remove(position);
    }

    public void clear() {
        exposedCount = 0;
        items.clear();
    }

    /**
     * Returns a view backed by items, not a copy, so adding or removing items afterwards makes the
     * view unusable. On an empty list the end index is -1, and subList throws.
     */
    public List getUnexposedItems() {


        return items.subList(exposedCount, items.size() - 1);
    }

}
