/*
 * Adjust request body that carries pageData as a fastjson JSONObject, under the same key that
 * CheckoutAdjustBodyGzip fills with a String.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

public class CheckoutAdjustBodyUnGzip extends CheckoutAdjustBody {

    @SerializedName("pageData")
    private JSONObject pageData;

    public JSONObject getPageData() {
        return pageData;
    }

    public void setPageData(JSONObject pageData) {
        this.pageData = pageData;
    }
}
