/*
 * Gson model holding one flag read from the JSON key support_pindan; when the key is missing the
 * flag stays false.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class PindanSupport {

    @SerializedName("support_pindan")
    private boolean supportPindan;

    public boolean isSupportPindan() {
        return supportPindan;
    }
}
