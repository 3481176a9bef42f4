/*
 * Receives request data for loading shop detail; the nested Callback2 reports either a typed
 * result or a ShopDataException.
 */
package me.ele.newretail.shop.data;

import com.alibaba.fastjson.JSONObject;

import me.ele.newretail.shop.data.error.ShopDataException;

public interface DataCallback {
    void onData(JSONObject data);

    public interface Callback2<T> {
        void onError(ShopDataException error);

        void onSuccess(T result);
    }
}
