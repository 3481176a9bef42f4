/*
 * Gson model pairing an IM group id with its integer PaaS version; absent fields stay null and 0.
 */
package me.ele.im.order;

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
