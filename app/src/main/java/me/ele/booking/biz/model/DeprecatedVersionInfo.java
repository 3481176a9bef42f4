/*
 * Carries a notice read by Gson: its text from description, a target from the scheme key, and a
 * flag from is_abandoned. Only the description can be changed afterwards.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeprecatedVersionInfo implements Serializable {

    @SerializedName("description")
    private String description;

    @SerializedName("scheme")
    private String url;

    @SerializedName("is_abandoned")
    private boolean isVersionDeprecated;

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
