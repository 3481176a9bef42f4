/*
 * Availability and visibility flags with a status text; getStatusText never returns null.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailabilityStatus implements Serializable {
    private static final long serialVersionUID = -6597400711632081456L;

    @SerializedName("status_text")
    private String statusText;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_hidden")
    private boolean isHidden;

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getStatusText() {
        // Null becomes "" so callers can display the text without a check.
        if (statusText == null) {
            return "";
        }

        return statusText;
    }
}
