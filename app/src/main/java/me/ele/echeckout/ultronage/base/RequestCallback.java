/*
 * Declares success with non-null JSON data, and failure with a non-null CheckoutException2.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public interface RequestCallback {

    void onSuccess(@NonNull JSONObject data);

    void onError(@NonNull CheckoutException2 error);

}
