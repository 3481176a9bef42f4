/*
 * Gson maps the groupId and imPaaSVersion JSON keys into this read-only holder, and a missing key
 * leaves null or 0.
 */
package me.ele.im.entity;

import com.google.gson.annotations.SerializedName;

public class ImGroupInfo {

    @SerializedName("groupId")
    private String groupId;
    @SerializedName("imPaaSVersion")
    private int imPaaSVersion;

    public String getGroupId() {
        return groupId;
    }
    public int getImPaaSVersion() {
        return imPaaSVersion;
    }
}
