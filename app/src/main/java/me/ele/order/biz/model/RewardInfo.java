/*
 * Holds reward data parsed from JSON by Gson and exposes it through getters only; isPopupActive is
 * the only derived value. A nested RewardDescription keeps a text and its highlight as separate
 * strings.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RewardInfo {

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("reward")
    private double reward;
    @SerializedName("total_reward")
    private double totalReward;

    @SerializedName("left_num")
    private int leftNum;
    @SerializedName("right_num")
    private int rightNum;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("description")
    private RewardDescription description;

    /**
     * Parsed as a real boolean; it is false when the key is absent.
     */
    @SerializedName("is_visible")
    private boolean isVisible;

    @SerializedName("popup_type")
    private int popupType;

    /**
     * Read from the key rest_reward, under a field name that differs from the key.
     */
    @SerializedName("rest_reward")
    private double restRewardAmount;

    /**
     * True only when popupType equals 2; 0, 1, 3 or a missing key all give false.
     */
    public boolean isPopupActive() {
        return popupType == 2;
    }

    public String getImageHash() {
        return imageHash;
    }

    public double getReward() {
        return reward;
    }

    public double getTotalReward() {
        return totalReward;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public String getScheme() {
        return scheme;
    }

    public RewardDescription getDescription() {
        return description;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public double getRestRewardAmount() {
        return restRewardAmount;
    }

    public static class RewardDescription {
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

}
