/*
 * Gson-mapped wrapper for a single share scheme string stored under the key share_scheme.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShareScheme {
    @SerializedName("share_scheme")
    private String shareScheme;

    public String getShareScheme() {
        return shareScheme;
    }

}
