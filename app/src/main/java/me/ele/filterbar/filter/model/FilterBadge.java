/*
 * Holds badge data read by Gson, with four string fields bound to the JSON keys imageHash,
 * maxShowTimes, type and version through SerializedName. Plain getters and setters expose each
 * field, and it implements Serializable.
 */
package me.ele.filterbar.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterBadge implements Serializable {
    @SerializedName("imageHash")
    private String imageHash;
    /**
     * Stored as a String just as it is read, so any numeric use needs parsing by the caller.
     */
    @SerializedName("maxShowTimes")
    private String maxShowTimes;
    @SerializedName("type")
    private String type;
    @SerializedName("version")
    private String version;

    public String getImageHash() {
        return imageHash;
    }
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
