package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * Super-vip on-time delivery info of an order: whether its dialog shows, whether it is the first
 * one, its texts and the red packet or reward it pays out.
 */
public class VipDelivery {

    @SerializedName("show")
    private boolean show;

    @SerializedName("first")
    private boolean first;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private StyledText content;

    @SerializedName("desc")
    private StyledText desc;

    @SerializedName("description")
    private StyledText description;

    @SerializedName("hongbao_info")
    private HongbaoInfo hongbaoInfo;

    public boolean isShow() {
        return show;
    }

    public boolean isFirst() {
        return first;
    }

    public String getTitle() {
        return title;
    }

    public StyledText getContent() {
        return content;
    }

    public StyledText getDesc() {
        return desc;
    }

    public StyledText getDescription() {
        return description;
    }

    public HongbaoInfo getHongbaoInfo() {
        return hongbaoInfo;
    }

    /** The red packet and the reward paid for a late delivery. */
    public static class HongbaoInfo {

        @SerializedName("hongbao")
        private DeliveryAmount hongbao;

        @SerializedName("reward")
        private DeliveryAmount reward;

        public DeliveryAmount getHongbao() {
            return hongbao;
        }

        public DeliveryAmount getReward() {
            return reward;
        }
    }

    /** An amount in yuan and how many pieces it comes in. */
    public static class DeliveryAmount {

        @SerializedName("amount")
        private double amount;

        @SerializedName("count")
        private int count;

        public double getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }
    }
}
