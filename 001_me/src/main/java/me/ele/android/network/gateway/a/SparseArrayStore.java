/*
 * Response store backed by an Android SparseArray with int keys; the raw Store methods delegate to
 * the typed ones.
 */
package me.ele.android.network.gateway.a;

import android.util.SparseArray;

import me.ele.android.network.http.Response;

public class SparseArrayStore implements Store {

    private SparseArray<Response> store;

    public SparseArrayStore() {
        store = new SparseArray<>();
    }

    @Override
    public Object get(Integer key) {
        return getResponse(key);
    }

    @Override
    public void put(Integer key, Object val) {
        putResponse(key, (Response) val);
    }

    public Response getResponse(Integer key) {
        return store.get(key);
    }

    public void putResponse(Integer key, Response response) {
        store.put(key, response);

    }

}
