/*
 * An ArrayList whose add and addAll methods drop any item already in the list, by equals, and any
 * ValidatableItem whose isValid() is false. A rejected add returns false, and a rejected indexed
 * add does nothing.
 */
package me.ele.search.utils;

import java.util.ArrayList;
import java.util.Collection;

public class ValidItemList<T extends Validatable> extends ArrayList<T> {

    @Override
    public boolean add(T object) {
        if (isValidItem(object)) {
            return super.add(object);
        }

        return false;
    }

    @Override
    public void add(int index, T object) {
        if (isValidItem(object)) {
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return super.addAll(filterValid(collection));
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return super.addAll(location, filterValid(collection));
    }

    private Collection<? extends T> filterValid(Collection<? extends T> collection) {
        Collection<T> validItems = new ArrayList<>();
        // Each item is checked only against the list's current contents, so equal items within one
        // batch are all added.
        for (T item : collection) {
            if (isValidItem(item)) {
                validItems.add(item);
            }
        }

        return validItems;
    }

    private boolean isValidItem(T item) {
        boolean valid = !contains(item);
        if (item instanceof ValidatableItem) {
            valid &= ((ValidatableItem) item).isValid();
        }
        return valid;
    }
}
