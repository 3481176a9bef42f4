/*
 * Shop record extended with a link and the text and background colors of its reason label, as read
 * from JSON by Gson.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.StringUtils;

public class ShopEntry extends Shop2 {

    @SerializedName("link")
    private String link;

    @SerializedName("reason_color")
    private String reasonColor;

    @SerializedName("reason_background_color")
    private String reasonBgColor;

    public String getLink() {
        return link;
    }

    /**
     * A null or empty color falls back to #666666, and the background getter uses the same
     * fallback.
     */
    public String getReasonColor() {
        return StringUtils.isEmpty(reasonColor) ? "#666666" : reasonColor;
    }

    public String getReasonBgColor() {
        return StringUtils.isEmpty(reasonBgColor) ? "#666666" : reasonBgColor;
    }
}
