/*
 * Holds one payment campaign entry as Gson fills it from JSON, with each field bound by
 * @SerializedName to the key of the same name, and exposes it read-only through getters; the class
 * shows no setters. Every getter first asks AndroidInstantRuntime.support whether the shared
 * static $ipChange handler takes that getter's string key. If it does, the call goes to
 * ipc$dispatch with the instance as the only argument, and the result is cast, then unboxed for
 * primitive returns. Otherwise the getter returns its field.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

/**
 * 优惠活动信息
 */

public class CampaignInfo {
    /**
     * One handler is shared by all instances. Being static and transient keeps it out of Gson's
     * JSON mapping. Each getter uses a different key with it.
     */
    private static transient IpChange $ipChange;
    /**
     * Keys missing from the JSON leave Java defaults: null for strings, 0 for numbers and false
     * for collapsed.
     */
    @SerializedName("campaignId")
    private String campaignId; //活动ID
    @SerializedName("campaignName")
    private String campaignName; //活动名称
    @SerializedName("icon")
    private String icon; //活动图标
    @SerializedName("preferentialMode")
    private int preferentialMode;  //活动优惠形式

    @SerializedName("promotionMsg")
    private String promotionMsg; //促活信息
    @SerializedName("confirmPayButtonMsg")
    private String confirmPayButtonMsg;//最终方式按钮文案
    @SerializedName("footToolTips")
    private String footToolTips;//底部小字
    /**
     * A missing key and an explicit 0 both read back as 0, so getReduction cannot tell them apart.
     */
    @SerializedName("reduction")
    private long reduction; //本次活动优惠价格
    @SerializedName("needPayAmount")
    private long needPayAmount; //需支付金额

    /**
     * Gson has to convert the value under payCode into a PayMethod. When the key is absent this
     * stays null, so callers of getPayCode must handle null.
     */
    @SerializedName("payCode")
    private PayMethod payCode; //支付方式

    @SerializedName("campaignType")
    private int campaignType; //营销优惠活动类型
    @SerializedName("collapsed")
    private boolean collapsed;

    /**
     * @return activity icon
     */
    public String getIcon() {
        IpChange change = $ipChange;
        // When support rejects the key, the field is read directly, so deserialized data reaches
        // the caller unchanged.
        if (AndroidInstantRuntime.support(change, "133066")) {
            return (String) change.ipc$dispatch("133066", new Object[]{this});
        } else {
            return icon;
        }
    }

    /**
     * 活动名
     */
    public String getCampaignName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133001")) {
            return (String) change.ipc$dispatch("133001", new Object[]{this});
        } else {
            return campaignName;
        }
    }

    /**
     * 促活信息
     */
    public String getPromotionMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133079")) {
            return (String) change.ipc$dispatch("133079", new Object[]{this});
        } else {
            return promotionMsg;
        }
    }

    /**
     * 底部小字信息
     */
    public String getFootToolTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133020")) {
            return (String) change.ipc$dispatch("133020", new Object[]{this});
        } else {
            return footToolTips;
        }
    }

    /**
     * 活动ID
     */
    public String getCampaignId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132991")) {
            return (String) change.ipc$dispatch("132991", new Object[]{this});
        } else {
            return campaignId;
        }
    }

    /**
     * 需付金额
     */
    public long getNeedPayAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133031")) {
            // The dispatched result must be a Long. A null result fails on unboxing, and any other
            // type fails the cast.
            return ((Long) change.ipc$dispatch("133031", new Object[]{this})).longValue();
        } else {
            return needPayAmount;
        }
    }

    /**
     * 活动优惠价格
     */
    public long getReduction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133087")) {
            return ((Long) change.ipc$dispatch("133087", new Object[]{this})).longValue();
        } else {
            return reduction;
        }
    }

    /**
     * 支付方式
     */
    public PayMethod getPayCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133049")) {
            return (PayMethod) change.ipc$dispatch("133049", new Object[]{this});
        } else {
            return payCode;
        }
    }

    /**
     * 按钮文案
     */
    public String getConfirmPayButtonMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133017")) {
            return (String) change.ipc$dispatch("133017", new Object[]{this});
        } else {
            return confirmPayButtonMsg;
        }
    }

    /**
     * 营销优惠形式类型
     */
    public int getPreferentialMode() {
        IpChange change = $ipChange;
        // This getter returns preferentialMode, which is a separate field from campaignType even
        // though both are int codes.
        if (AndroidInstantRuntime.support(change, "133059")) {
            return ((Integer) change.ipc$dispatch("133059", new Object[]{this})).intValue();
        } else {
            return preferentialMode;
        }
    }

    /**
     * 营销优惠活动类型
     */
    public int getCampaignType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133009")) {
            return ((Integer) change.ipc$dispatch("133009", new Object[]{this})).intValue();
        } else {
            return campaignType;
        }
    }

    public boolean isCollapsed() {
        IpChange change = $ipChange;
        // This follows the same dispatch-or-field rule as the other getters, written as one
        // conditional expression. The dispatched value must be a Boolean.
        return AndroidInstantRuntime.support(change, "133103") ? ((Boolean) change.ipc$dispatch("133103", new Object[]{this})).booleanValue() : collapsed;
    }
}
