/*
 * Builds the response store used by ResponseCache; every size yields a new SparseArrayStore.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.http.Response;

public class DefaultStoreFactory implements StoreFactory<Response> {

    /**
     * @see StoreFactory#createStore(int)
     */
    @Override
    public Store<Response> createStore(int cacheSize) {
        // Both branches create the same type, so cacheSize does not change the result.
        if (cacheSize == 1000) {
            return new SparseArrayStore();
        } else {
            return new SparseArrayStore();
        }
    }
}
