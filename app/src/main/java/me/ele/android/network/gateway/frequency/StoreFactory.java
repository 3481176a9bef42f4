/*
 * Supplies the Store for ResponseCache: every capacity yields a new SparseStore, which does not
 * limit its size.
 */
package me.ele.android.network.gateway.frequency;

import me.ele.android.network.http.Response2;

public class StoreFactory implements StoreProvider<Response2> {

    @Override
    public Store<Response2> create(int capacity) {
        if (capacity == ResponseCache.DEFAULT_INTERVAL) {
            return new SparseStore();
        }

        return new SparseStore();
    }
}
