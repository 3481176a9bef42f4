/*
 * Adjust request body that sends pageData as a String. It is the counterpart of
 * CheckoutAdjustBodyUnGzip, whose pageData is a JSONObject.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * @see CheckoutAdjustBodyUnGzip
 */
public class CheckoutAdjustBodyGzip extends CheckoutAdjustBody {

    @SerializedName("pageData")
    private String pageData;

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
