/*
 * Holds whatever Gson reads from the JSON key "biz", as an untyped object.
 */
package me.ele.base.agoo;

import com.google.gson.annotations.SerializedName;

public class BizPayload {

    @SerializedName("biz")
    public Object bizPayload;
}
