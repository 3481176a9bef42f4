/*
 * Gson maps JSON into an icon hash and an array of text segments, with the key "contents" filling
 * textSegments; the getter returns the held array itself.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.booking.biz.model.TextSegment;

public class IconSegments implements Serializable {

    @SerializedName("icon_hash")
    private String iconHash;

    @SerializedName("contents")
    private TextSegment[] textSegments;

    public String getIconHash() {
        return iconHash;
    }

    public TextSegment[] getTextSegments() {
        return textSegments;
    }
}
