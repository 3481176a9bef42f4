/*
 * A product badge made of colored text segments plus an icon hash, as Gson reads it.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductBadge implements Serializable {
    @SerializedName("product_type")
    protected String type;

    @SerializedName("content")
    protected TextSegment[] textSegments;

    @SerializedName("is_available")
    protected boolean isAvailable;

    @SerializedName("icon_hash")
    protected String iconHash;

    /**
     * Needs the server flag and at least one segment, so a null or empty content array hides the
     * badge even when is_available is true.
     */
    public boolean isAvailable() {
        return isAvailable && textSegments != null && textSegments.length > 0;
    }

    public String getType() {
        return type;
    }

    public TextSegment[] getTextSegments() {
        return textSegments;
    }

    public String getIconHash() {
        return iconHash;
    }
}
