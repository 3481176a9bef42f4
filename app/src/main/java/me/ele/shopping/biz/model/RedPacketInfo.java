/*
 * Gson-mapped red packet with header text, tips, a title, two prices and a nested description; it
 * is Serializable, and so is its nested description class. Every plain string getter turns null
 * into "", and the price fields can also be set after parsing.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class RedPacketInfo implements Serializable {

    @SerializedName("head")
    private String headTips;

    @SerializedName("tips")
    private String tips;

    @SerializedName("price")
    private String price;

    @SerializedName("original_price")
    private String originPrice;

    @SerializedName("title")
    private String redPacketTitle;

    /**
     * Package-private and nullable; the two subtitle getters read its text and highlight.
     */
    @SerializedName("description")
    RedPacketDescription description;

    public String getHeadTips() {
        return StringUtils2.nullToEmpty(headTips);
    }

    public String getTips() {
        return StringUtils2.nullToEmpty(tips);
    }

    public String getPrice() {
        return StringUtils2.nullToEmpty(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        return StringUtils2.nullToEmpty(originPrice);
    }

    public String getRedPacketTitle() {
        return StringUtils2.nullToEmpty(redPacketTitle);
    }

    /**
     * This returns "" only when the whole description is missing; if the description exists but
     * has no text, the null comes through unchanged.
     */
    public String getRedPacketSubTitle() {
        return description != null ? description.text : "";
    }

    public String getRedPacketSubTitleHighlight() {
        return description != null ? description.highlight : "";
    }

    /**
     * Both fields are set only by Gson and may each be null on their own.
     */
    private static class RedPacketDescription implements Serializable {

        @SerializedName("highlight")
        String highlight;

        @SerializedName("text")
        String text;
    }
}
