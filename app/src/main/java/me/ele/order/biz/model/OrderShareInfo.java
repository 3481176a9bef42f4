/*
 * Holds share data decoded from JSON by Gson, each field filled from the snake_case key in its
 * SerializedName annotation. The getters only return the stored values. Nothing here sets the
 * fields, so a key missing from the JSON leaves its field null.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OrderShareInfo {

    @SerializedName("h5_popup_scheme")
    private String h5PopupScheme;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("sns_share_url")
    private String snsShareUrl;

    @SerializedName("order_share_url")
    private String orderShareUrl;

    @SerializedName("app_icon_hash")
    private String appIconHash;

    @SerializedName("h5_share_scheme")
    private String h5ShareScheme;

    /**
     * Nested JSON object decoded as ShareTips, or null when the key is absent.
     */
    @SerializedName("order_share_tips")
    private ShareTips orderShareTips;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSnsShareUrl() {
        return snsShareUrl;
    }

    public String getAppIconHash() {
        return appIconHash;
    }

    public String getOrderShareUrl() {
        return orderShareUrl;
    }

    public String getH5PopupScheme() {
        return h5PopupScheme;
    }

    public String getH5ShareScheme() {
        return h5ShareScheme;
    }

    public ShareTips getOrderShareTips() {
        return orderShareTips;
    }
}
