/*
 * Data for a green, environmental prompt: an availability flag, reward and description text, and a
 * separate tableware-notice flag with its slogan. Fields are protected so subclasses can reach
 * them, and setters let callers replace the texts.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GreenPlan implements Serializable {
    /**
     * Comes from is_available and is independent of isGreenPlanAvailable, which comes from a
     * different key.
     */
    @SerializedName("is_available")
    protected boolean isAvail;
    @SerializedName("reward")
    protected String reward;
    @SerializedName("description")
    protected String description;
    /**
     * Filled from notice_cancel_disposable_tableware, not from is_available.
     */
    @SerializedName("notice_cancel_disposable_tableware")
    protected boolean isGreenPlanAvailable;
    @SerializedName("environmental_slogan")
    protected String greenPlanSlogan;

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
