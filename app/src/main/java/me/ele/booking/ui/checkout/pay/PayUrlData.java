/*
 * Gson model with two string fields, read from the JSON keys "payUrls" and "payData", exposed only
 * through getters.
 */
package me.ele.booking.ui.checkout.pay;

import com.google.gson.annotations.SerializedName;

public class PayUrlData {

    @SerializedName("payUrls")
    private String payUrls;
    @SerializedName("payData")
    private String payData;

    public String getPayUrls() {
        return payUrls;
    }

    public String getPayData() {
        return payData;
    }
}
