/*
 * Tip made of text segments with an icon hash, shown only when isAvailable is true.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RichTip implements Serializable {
    @SerializedName("content")
    protected TextSegment[] textSegments;
    @SerializedName("is_available")
    protected boolean isAvailable;
    @SerializedName("icon_hash")
    protected String iconHash;

    public boolean isAvailable() {
        // Needs the flag and at least one segment; e.g. is_available true with an empty content
        // array gives false.
        return isAvailable && textSegments != null && textSegments.length > 0;
    }

    public TextSegment[] getTextSegments() {
        return textSegments;
    }

    public String getIconHash() {
        return iconHash;
    }
}
