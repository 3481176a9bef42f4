/*
 * Abstract callback whose three hooks all default to doing nothing, so subclasses override only
 * the ones they need.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public abstract class CheckoutCallback {

    public void onRendererSuccess() {
        //do override
    }

    public void onFailure(@NonNull CheckoutException2 error) {

    }

    public void onMtopSuccess(JSONObject data, long start) {

    }

}
