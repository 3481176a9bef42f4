package com.lorradex.bridge3;

import android.util.SparseArray;

/**
 * A cache entry's description passed across the plugin boundary: name, description, size, type
 * and its items.
 */
public interface CacheRequest2 {

    String getName();

    String getDescription();

    int getSize();

    int getType();

    SparseArray getItems();
}
