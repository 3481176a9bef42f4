package com.taobao.process.interaction.utils.bytedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps freed objects for reuse: obtain hands out a kept object or a new one, free keeps up to
 * maxSize objects.
 */
abstract class Pool<T> {

    private final List<T> freeObjects;
    private final int maxSize;

    Pool(int initialCapacity, int maxSize) {
        this.freeObjects = new ArrayList<T>(initialCapacity);
        this.maxSize = maxSize;
    }

    protected abstract T newObject();

    public T obtain() {
        int size = freeObjects.size();
        if (size == 0) {
            return newObject();
        }
        return freeObjects.remove(size - 1);
    }

    public void free(T object) {
        if (object == null) {
            return;
        }
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
        }
    }
}
