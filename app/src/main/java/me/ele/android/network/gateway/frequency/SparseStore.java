/*
 * A Store backed by SparseArray; each Integer key is unboxed, so a null key throws
 * NullPointerException. put replaces any earlier value, and get returns null for an absent key.
 */
package me.ele.android.network.gateway.frequency;

import android.util.SparseArray;

import me.ele.android.network.http.Response2;

public class SparseStore implements Store<Response2> {

    private SparseArray<Response2> pages;

    public SparseStore() {
        pages = new SparseArray<>();
    }

    @Override
    public Response2 get(Integer key) {
        return pages.get(key);
    }

    @Override
    public void put(Integer key, Response2 value) {
        pages.put(key, value);
    }
}
