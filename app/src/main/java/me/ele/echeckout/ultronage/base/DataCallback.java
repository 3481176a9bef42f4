/*
 * Callback contract with one method for loaded JSON data and one for a CheckoutException2 failure.
 */
package me.ele.echeckout.ultronage.base;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.annotations.NonNull;

public interface DataCallback {
    void onDataLoaded(@NonNull JSONObject data);

    void onDataError(@NonNull CheckoutException2 exception);
}
