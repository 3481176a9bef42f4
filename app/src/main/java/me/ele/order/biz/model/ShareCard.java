/*
 * Gson-mapped share card holding a qrcode hash, a title, a highlight string and a color string.
 * All four stay raw strings and are exposed only through getters, with no parsing or checks.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShareCard {
    @SerializedName("qrcode_hash")
    private String qrcodeHash;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_highlight")
    private String shareHighlight;
    @SerializedName("share_color")
    private String shareColor;

    public String getQrcodeHash() {
        return qrcodeHash;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareHighlight() {
        return shareHighlight;
    }

    public String getShareColor() {
        return shareColor;
    }
}
