/*
 * Creates the Store that holds responses for a given cache size. Both branches of create return a
 * new, empty SparseArrayStore, so the size passed in does not change the result.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.gateway.frequency.Store;
import me.ele.android.network.gateway.frequency.StoreProvider;
import me.ele.android.network.http.Response2;

public class DefaultStoreFactory implements StoreProvider<Response2> {

    /**
     * @see StoreProvider#create(int)
     */
    @Override
    public Store<Response2> create(int cacheSize) {
        if (cacheSize == 1000) {
            return new SparseArrayStore();
        } else {
            return new SparseArrayStore();
        }
    }
}
