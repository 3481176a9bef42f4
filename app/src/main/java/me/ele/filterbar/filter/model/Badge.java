/*
 * Serializable holder for the badge attached to a filter entry, filled by Gson from JSON keys of
 * the same names. Every field, including the maximum show count and the version, is kept as a
 * string, so callers that compare or count must parse them.
 */
package me.ele.filterbar.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Badge implements Serializable {
    @SerializedName("imageHash")
    private String imageHash;
    // Badge 最大的展示次数。
    @SerializedName("maxShowTimes")
    private String maxShowTimes;
    @SerializedName("type")
    private String type;
    // Badge 的版本
    @SerializedName("version")
    private String version;

    public String getImageHash() {
        return imageHash;
    }

    /**
     * Returned unparsed; a key absent from the JSON leaves it null.
     */
    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
