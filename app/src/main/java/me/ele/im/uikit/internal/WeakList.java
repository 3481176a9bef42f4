/*
 * A raw-typed list that keeps each element behind a WeakReference, so entries can vanish once
 * collected. size() first drops cleared references, which shifts later indices. get returns null
 * for a reference cleared since the last pruning.
 */
package me.ele.im.uikit.internal;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class WeakList extends AbstractList {
    private ArrayList items = new ArrayList();

    public WeakList() {
        super();
    }

    public WeakList(Collection collection) {
        // AbstractList's addAll routes each element through add(int, Object), so every element
        // gets wrapped.
        addAll(0, collection);
    }

    public void add(int location, Object object) {
        items.add(location, new WeakReference(object));
    }

    public Iterator iterator() {
        return new WeakListIterator();
    }

    public int size() {
        removeReleased();
        return items.size();
    }

    public Object get(int i) {
        // Does not prune, so the result is null for an element collected after the last size()
        // call.
        return ((WeakReference)items.get(i)).get();
    }

    private void removeReleased() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            WeakReference weakRef = (WeakReference) it.next();
            if (weakRef.get() == null) {
                it.remove();
            }
        }
    }

    public class WeakListIterator implements Iterator {
        /**
         * Captured once, after pruning; elements collected later in the iteration come back as
         * null instead of being skipped.
         */
        private int size = size();
        private int index = 0;
        public boolean hasNext() {
            return (index < size);
        }

        public Object next() {
            return get(index++);
        }

        /**
         * Removal through the iterator is not supported.
         */
        public void  remove() {
            throw new UnsupportedOperationException();
        }
    }
}
