/*
 * Gson model of a popup with start and end times, image hash and target URL, plus a hasShown flag.
 * The class carries a Hawk @Key annotation. Equality depends only on imageHash.
 */
package me.ele.marketing.biz.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;

@Key("Popup")
public class Popup implements Serializable {

    private static final long serialVersionUID = -280659224722140608L;

    @SerializedName("start_datetime")
    private long startDatetime;

    @SerializedName("end_datetime")
    private long endDatetime;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("target_url")
    private String targetUrl;

    /**
     * The flag has its own JSON name, so it survives a Gson round trip along with the server
     * fields.
     */
    @SerializedName("__has_shown")
    private boolean hasShown;

    public long getStartDatetime() {
        return startDatetime;
    }

    public long getEndDatetime() {
        return endDatetime;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getTargetUrl() {
        return targetUrl == null ? "" : targetUrl;
    }

    public boolean isHasShown() {
        return hasShown;
    }

    public void setHasShown(boolean hasShown) {
        this.hasShown = hasShown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Popup popup = (Popup) o;

        // Times, target URL and hasShown are ignored. Two popups with null imageHash count as
        // equal.
        return imageHash != null ? imageHash.equals(popup.imageHash) : popup.imageHash == null;

    }

}
