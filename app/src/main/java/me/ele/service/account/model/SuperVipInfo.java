/*
 * Gson model of super membership state: a status enum decoded from string codes, display texts,
 * icons and links, Taobao VIP flags and a nested description. Fields are set only by
 * deserialization, since there are no setters. Getters return the fields unchanged, except
 * isPopupVisible, which turns the integer field into a boolean.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("SuperVip")
public class SuperVipInfo {

    public enum SuperVipStatus {
        @SerializedName("1")
        NOT_JOINED_CANNOT, //未加入超级会员，不可加入

        @SerializedName("2")
        NOT_JOINED_CAN,     //未加入超级会员，可加入

        @SerializedName("3")
        JOINED    //已加入超级会员
    }

    //超级会员会员状态
    @SerializedName("status")
    private SuperVipStatus status;

    //超级会员标题
    @SerializedName("title")
    private String title;

    //超级权益介绍H5页面
    @SerializedName("url")
    private String url;

    //购买按钮H5页面
    @SerializedName("taobao_vip_url")
    private String taobaoVipUrl;

    @SerializedName("taobao_vip_scheme")
    private String taobaoVipScheme;

    //超级会员图标
    @SerializedName("icon")
    private String icon;

    //淘宝超级会员图标
    @SerializedName("taobao_vip_icon")
    private String taobaoVipIcon;

    //标签
    @SerializedName("label")
    private String label;

    //是否是淘宝VIP
    @SerializedName("is_taobao_vip")
    private boolean taobaoVip;

    //是否弹窗可见
    @SerializedName("is_popup_visible")
    private int popupVisible;

    //超级会员描述
    @SerializedName("description")
    private SuperVipDescription description;

    //超级会员描述类
    @Key("SuperVip.Description")
    public static class SuperVipDescription {

        //文字描述
        @SerializedName("text")
        private String text;

        //突出 描述
        @SerializedName("highlight")
        private String highlight;

        public String getText() {
            return text;
        }

        public String getHighlight() {
            return highlight;
        }
    }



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
        return taobaoVip;
    }

    /**
     * Any nonzero value counts as visible, so 1 or 2 give true, while 0, including an absent key,
     * gives false.
     */
    public boolean isPopupVisible() {
        return popupVisible != 0;
    }

    /**
     * Null when the JSON has no description object, so text and highlight need a null check first.
     */
    public SuperVipDescription getDescription() {
        return description;
    }
}
