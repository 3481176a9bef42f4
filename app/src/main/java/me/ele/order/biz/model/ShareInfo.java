/*
 * Collects share links and schemes from one JSON object: a plain share url and a social share url,
 * an app icon hash, an order share url, two H5 schemes, and a TextHighlight for the order share
 * tips. Gson fills every field, and the class only returns them.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("sns_share_url")
    private String snsShareUrl;

    @SerializedName("app_icon_hash")
    private String appIconHash;

    @SerializedName("order_share_url")
    private String orderShareUrl;

    @SerializedName("h5_popup_scheme")
    private String h5PopupScheme;//H5分享弹窗的路径

    @SerializedName("h5_share_scheme")
    private String h5ShareScheme;//H5分享入口的路径

    /**
     * Nested object parsed into a TextHighlight. It is null when the key is absent.
     */
    @SerializedName("order_share_tips")
    private TextHighlight orderShareTips;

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

    public TextHighlight getOrderShareTips() {
        return orderShareTips;
    }

}
