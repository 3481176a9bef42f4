/*
 * Extends Cache with an integer category per entry. Subclasses supply the category-aware read,
 * write, remove and category query, and the plain Cache operations are routed through them.
 */
package com.alibaba.doraemon.cache;

public abstract class CategoryCache implements Cache {
    public abstract boolean write(String key, int category, byte[] datas, byte[] exts);

    public abstract int[] hasCategorys(String key);

    // The category-less operations use category 0.
    @Override
    public boolean remove(String key) {
        return remove(key, 0);
    }

    public boolean write(String key, byte[] datas) {
        // Passes null extension data, so the caller supplies none for entries written this way.
        return write(key, 0, datas, null);
    }

    @Override
    public boolean write(String key, byte[] datas, byte[] exts) {
        return write(key, 0, datas, exts);
    }

    @Override
    public CacheEntity read(String key) {
        return read(key, 0);
    }

    public abstract CacheEntity read(String key, int category);

    public abstract boolean remove(String key, int category);
}
