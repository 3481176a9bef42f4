/*
 * Keeps an ArrayList free of items that are equal to one already present, judged by contains and
 * so by the items' equals. For food agents, an item sharing any food id with a held item is
 * refused.
 */
package me.ele.component.magex.render;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UniqueFoodItemList<T extends SyncCallback> extends ArrayList<T> {

    @Override
    public boolean add(T t) {
        if (isNew(t)) {
            return super.add(t);
        } else {
            return false;
        }
    }

    /**
     * Unlike add(T), a refused element gives no signal, because the method returns void.
     */
    @Override
    public void add(int index, T element) {
        if (isNew(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
       return super.addAll(filterNew(c));
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        return super.addAll(index, filterNew(c));
    }

    /**
     * Each element is checked only against the list as it stood before the call. Two equal
     * elements within c can both pass.
     */
    private Collection<? extends T> filterNew(@NonNull Collection<? extends T> c) {
        Collection<T> newCollection = new ArrayList<>();
        for (T t : c) {
            if (isNew(t)) {
                newCollection.add(t);
            }
        }

        return newCollection;
    }

    private boolean isNew(T item) {
        return !contains(item);
    }

    /**
     * Copies the elements into a plain ArrayList, which has none of the uniqueness checks.
     */
    public List<T> toArrayList() {
        List<T> list = new ArrayList<>();
        for (T t : this) {
            list.add(t);
        }

        return list;
    }
}
