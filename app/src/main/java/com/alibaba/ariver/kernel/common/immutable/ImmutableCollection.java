package com.alibaba.ariver.kernel.common.immutable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** A read-only view of a collection: it can be read and copied, never changed. */
public class ImmutableCollection<T> {

    protected final Collection<T> immutableCollection;

    public ImmutableCollection() {
        this(Collections.<T>emptyList());
    }

    public ImmutableCollection(Collection<T> original) {
        immutableCollection = Collections.unmodifiableCollection(original == null ? Collections.<T>emptyList() : original);
    }

    public Iterator<T> iterator() {
        return immutableCollection.iterator();
    }

    public Object[] toArray() {
        return immutableCollection.toArray();
    }

    public boolean contains(Object element) {
        return immutableCollection.contains(element);
    }

    public boolean isEmpty() {
        return immutableCollection.isEmpty();
    }

    public boolean containsAll(Collection<?> elements) {
        return immutableCollection.containsAll(elements);
    }

    public int size() {
        return immutableCollection.size();
    }
}
