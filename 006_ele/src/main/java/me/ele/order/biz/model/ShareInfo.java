/*
 * Wraps the single share_scheme string from JSON and exposes it read-only.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("share_scheme")
    private String shareScheme;

    public String getShareScheme() {
        return shareScheme;
    }
}
