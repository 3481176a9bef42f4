/*
 * Gson model for a short response: content text, a permission id and an int status.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

public class Resp38048 {

    @SerializedName("agentContent")
    public String agentContent;
    @SerializedName("permissionAbId")
    public String permissionAbId;
    @SerializedName("status")
    public int status;
}
