/*
 * ArrayList of PriceDisplayable items that refuses any item it already contains (by equals) and
 * any Validatable item that reports itself invalid. This applies on every add and addAll path.
 */
package me.ele.shopping.utils;

import java.util.ArrayList;
import java.util.Collection;

public class UniqueList<T extends PriceDisplayable> extends ArrayList<T> {

    @Override
    public boolean add(T object) {
        if (isAcceptable(object)) {
            return super.add(object);
        }
        return false;
    }

    @Override
    public void add(int index, T object) {
        // A rejected item is dropped without any signal, because this overload returns nothing.
        if (isAcceptable(object)) {
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        Collection<? extends T> filterCollection = filterNew(collection);
        return super.addAll(filterCollection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        Collection<? extends T> filterCollection = filterNew(collection);
        return super.addAll(index, filterCollection);
    }

    /**
     * Each item is checked only against the current contents, so duplicates within one batch all
     * get in. With [a] held, adding [a, b, b] adds b twice.
     */
    private Collection<? extends T> filterNew(Collection<? extends T> collection) {
        Collection<T> filterCollection = new ArrayList<>();
        for (T object : collection) {
            if (isAcceptable(object)) {
                filterCollection.add(object);
            }
        }
        return filterCollection;
    }

    private boolean isAcceptable(T object) {
        boolean acc = !this.contains(object);
        if (object instanceof Validatable) {
            // The non-short-circuit & still calls isValid on an item that is already contained.
            acc = acc & ((Validatable) object).isValid();
        }
        return acc;
    }
}
