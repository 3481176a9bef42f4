/*
 * Gson-parsed wrapper that exposes a single scheme string from the response.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class SchemeInfo2 {

    @SerializedName("scheme")
    private String scheme;

    public String getScheme() {
        return scheme;
    }
}
