/*
 * Holds one shop entry that Gson fills from JSON and that can pass through Java serialization.
 * Only the fee and lead-time getters turn null into an empty string; the other getters may return
 * null.
 */
package me.ele.search.views.hotwords.folding;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoldingShopItem implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("name")
    private String name;
    @SerializedName("fee")
    private String fee;
    /**
     * Accepts either the snake-case key or the camel-case key from JSON.
     */
    @SerializedName(value = "order_lead_time", alternate = "orderLeadTime")
    private String orderLeadTime;
    @SerializedName("recommend")
    private String recommend;
    @SerializedName("rankid")
    private String rankid;

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getName() {
        return name;
    }

    public String getFee() {
        // Returns an empty string when the field is null, so callers can show the fee without a
        // null check.
        return fee == null ? "" : fee;
    }

    public String getOrderLeadTime() {
        return orderLeadTime == null ? "" : orderLeadTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderLeadTime(String orderLeadTime) {
        this.orderLeadTime = orderLeadTime;
    }

    /**
     * Builds the text from a minute count by appending the Chinese word for minutes, so 30 becomes
     * "30分钟"; it replaces any value set by the String overload.
     */
    public void setOrderLeadTime(int orderLeadTime) {
        this.orderLeadTime = String.format("%d分钟", orderLeadTime);
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }
}
