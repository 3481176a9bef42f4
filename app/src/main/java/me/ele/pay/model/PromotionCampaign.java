/*
 * Holds one promotion campaign read from JSON by Gson, each field bound to the key of the same
 * name through @SerializedName. There are getters and no setters, so callers cannot change values
 * after deserialization. Under Gson's default reflective handling, a missing key keeps the Java
 * default: null for the strings and payCode, zero for the amounts and int codes, and false for
 * collapsed.
 */
package me.ele.pay.model;

import com.google.gson.annotations.SerializedName;

/***
 * Promotion Campaign, to attach promotion on pay information
 *
 */

public class PromotionCampaign {
    //营销活动Id
    @SerializedName("campaignId")
    private String campaignId;
    //营销活动名称
    @SerializedName("campaignName")
    private String campaignName;
    //营销活动图标
    @SerializedName("icon")
    private String icon;
    //应缴纳的金额
    @SerializedName("needPayAmount")
    private long needPayAmount;
    //优惠的数额
    @SerializedName("reduction")
    private long reduction;
    //支付方式Code
    @SerializedName("payCode")
    private PayMethod payCode;
    //优惠提示文案
    @SerializedName("promotionMsg")
    private String promotionMsg;
    //确认支付按钮文案
    @SerializedName("confirmPayButtonMsg")
    private String confirmPayButtonMsg;
    //底栏文案
    @SerializedName("footToolTips")
    private String footToolTips;
    //优惠模式
    @SerializedName("preferentialMode")
    private int preferentialMode;
    //营销活动类型
    @SerializedName("campaignType")
    private int campaignType;
    //是否折叠
    @SerializedName("collapsed")
    private boolean collapsed;

    public String getIcon() {
        return icon;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getPromotionMsg() {
        return promotionMsg;
    }

    public String getFootToolTips() {
        return footToolTips;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public long getReduction() {
        return reduction;
    }

    /**
     * Null when the JSON has no payCode key.
     */
    public PayMethod getPayCode() {
        return payCode;
    }

    public String getConfirmPayButtonMsg() {
        return confirmPayButtonMsg;
    }

    /**
     * Raw int code, returned unchanged; this class gives it no meaning.
     */
    public int getPreferentialMode() {
        return preferentialMode;
    }

    public int getCampaignType() {
        return campaignType;
    }

    /**
     * False unless the JSON sets collapsed to true.
     */
    public boolean isCollapsed() {
        return collapsed;
    }
}
