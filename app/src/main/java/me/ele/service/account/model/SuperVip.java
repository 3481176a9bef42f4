/*
 * Gson model of super-VIP membership data that also carries a Hawk @Key annotation. It holds a
 * status enum, display texts, links and icons, and Taobao-VIP fields, all read-only through
 * getters. Nested types give the status codes and the description's text and highlight pair.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("SuperVip")
public class SuperVip {

    public enum SuperVipStatus {
        /**
         * JSON "1", "2" and "3" map to these three constants in order. Gson leaves status null for
         * a code it does not recognise.
         */
        @SerializedName("1")NOT_JOINED_CANNOT, @SerializedName("2")NOT_JOINED_CAN, @SerializedName("3")JOINED;
    }

    /**
     * Nested description with its own Hawk key; text and highlight are each null when missing from
     * the JSON.
     */
    @Key("SuperVip.Description")
    public static class SuperVipDescription {

        @SerializedName("text")
        private String text;
        @SerializedName("highlight")
        private String highlight;

        public String getText() {
            return text;
        }

        public String getHighlight() {
            return highlight;
        }
    }

    @SerializedName("status")
    private SuperVipStatus status;
    @SerializedName("label")
    private String label;

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private SuperVipDescription description;

    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;

    @SerializedName("taobao_vip_url")
    private String taobaoVipUrl;
    @SerializedName("taobao_vip_scheme")
    private String taobaoVipScheme;
    @SerializedName("taobao_vip_icon")
    private String taobaoVipIcon;
    /**
     * Read as a JSON boolean, unlike is_popup_visible, which arrives as a number.
     */
    @SerializedName("is_taobao_vip")
    private boolean isTaobaoVip;

    /**
     * Stored as an int and turned into a boolean by isPopupVisible. Any nonzero value, such as 1
     * or 2, counts as visible, and an absent field stays 0, giving false.
     */
    @SerializedName("is_popup_visible")
    private int isPopupVisible;

    public SuperVipStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTaobaoVipUrl() {
        return taobaoVipUrl;
    }

    public String getTaobaoVipScheme() {
        return taobaoVipScheme;
    }

    public String getIcon() {
        return icon;
    }

    public String getTaobaoVipIcon() {
        return taobaoVipIcon;
    }

    public String getLabel() {
        return label;
    }

    public boolean isTaobaoVip() {
        return isTaobaoVip;
    }

    public boolean isPopupVisible() {
        return isPopupVisible != 0;
    }

    public SuperVipDescription getDescription() {
        return description;
    }
}
