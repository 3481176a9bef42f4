package com.taobao.android.protodb;

/**
 * Walks a store's entries; next() gives null once they are used up.
 */
public interface Iterator<T> {
    T next();
}
