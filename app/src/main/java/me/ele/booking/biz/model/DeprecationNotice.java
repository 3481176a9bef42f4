/*
 * Server notice telling whether this app version is abandoned, with a description that a setter
 * can replace and a link taken from the JSON key "scheme".
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeprecationNotice implements Serializable {
    /**
     * Filled from the JSON key is_abandoned.
     */
    @SerializedName("is_abandoned")
    private boolean isVersionDeprecated;
    @SerializedName("description")
    private String description;
    @SerializedName("scheme")
    private String url;


    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVersionDeprecated() {
        return isVersionDeprecated;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
