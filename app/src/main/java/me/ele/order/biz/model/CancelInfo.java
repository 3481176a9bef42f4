/*
 * Holds the cancel URL read from JSON under the key "cancelUrl".
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class CancelInfo {

    @SerializedName("cancelUrl")
    private String cancelUrl;

    public String getCancelUrl() {
        return cancelUrl;
    }

}
