/*
 * Holds the server's green-plan settings, bound by Gson from the JSON keys shown, with getters for
 * display and setters that let callers override the slogan, description, reward and
 * forced-selection flag.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绿色行动计划配置信息
 */
public class GreenPlanInfo implements Serializable {
    /**
     * Two availability flags exist: this one from is_available, read by isAvail, and
     * isGreenPlanAvailable from notice_cancel_disposable_tableware, read by isGreenPlanAvailable;
     * callers must pick the one they mean.
     */
    @SerializedName("is_available")
    protected boolean isAvail;

    @SerializedName("reward")
    protected String reward;

    /**
     * 是否为强制选中状态
     */
    @SerializedName("must_select_by_user")
    protected boolean isForceSelect;

    /**
     * 绿色行动宣传语
     */
    @SerializedName("environmental_slogan")
    protected  String greenPlanSlogan;

    /**
     * 绿色行动计划说明
     */
    @SerializedName("description")
    protected String description;

    /**
     * 绿色行动icon
     */
    @SerializedName("slogan_tiny_icon")
    protected String sloganIcon;

    /**
     * 绿色行动计划是否可用
     */
    @SerializedName("notice_cancel_disposable_tableware")
    protected boolean isGreenPlanAvailable;

    public String getDescription() {
        return description;
    }

    public boolean isAvail() {
        return isAvail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isGreenPlanAvailable() {
        return isGreenPlanAvailable;
    }

    public String getGreenPlanSlogan() {
        return greenPlanSlogan;
    }

    public String getSloganIcon() {
        return sloganIcon;
    }

    public boolean isForceSelect() {
        return isForceSelect;
    }

    /**
     * Setters change only this in-memory object; nothing in this class sends the change back to
     * the server.
     */
    public void setForceSelect(boolean forceSelect) {
        isForceSelect = forceSelect;
    }

    public void setGreenPlanSlogan(String greenPlanSlogan) {
        this.greenPlanSlogan = greenPlanSlogan;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
