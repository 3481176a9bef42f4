/*
 * Holds a group ID and an imPaaSVersion number that Gson fills from JSON keys of the same names;
 * both are read-only through getters.
 */
package me.ele.im.entity;

import com.google.gson.annotations.SerializedName;

public class GroupInfo {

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
