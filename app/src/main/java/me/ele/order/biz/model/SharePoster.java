/*
 * Gson-filled model of share poster data: a QR code hash, title, highlight and color. Each is kept
 * as a raw String from its snake_case key, with no parsing or validation here.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class SharePoster {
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
