/*
 * Gson model of the hongbao info response: user status, coupon list, delivery card, reminder text
 * and target link. Link getters turn null into "", and getStatus maps a missing status to UNKNOWN.
 * Other getters return fields as parsed, null included.
 */
package me.ele.marketing.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HongbaoInfo {

    @SerializedName("status")
    private Status status;

    @SerializedName("hongbaos")
    private List<CouponItem> hongbaos;

    @SerializedName("delivery_card_expr")
    private DeliveryCard deliveryCard;

    @SerializedName("old_user_remind")
    private String oldUserRemind;

    @SerializedName("target_link")
    private String targetLink;

    /**
     * Gson leaves status null when the key is absent or its value matches none of the annotated
     * constants. This getter turns both cases into UNKNOWN.
     */
    public Status getStatus() {
        return status != null ? status : Status.UNKNOWN;
    }

    /**
     * No fallback here: a response without "hongbaos" returns null.
     */
    public List<CouponItem> getHongbaos() {
        return hongbaos;
    }

    public DeliveryCard getDeliveryCard() {
        return deliveryCard;
    }

    public String getOldUserRemind() {
        return oldUserRemind;
    }

    public String getTargetLink() {
        return targetLink == null ? "" : targetLink;
    }

    public static class DeliveryCard {

        @SerializedName("name")
        private String name;
        @SerializedName("delivery_text")
        private String deliveryText;
        /**
         * Parsed as an int, whereas CouponItem.amount is a double.
         */
        @SerializedName("amount")
        private int amount;
        @SerializedName("expire_date")
        private String expireDate;
        @SerializedName("target_link")
        private String targetLink;

        public String getName() {
            return name;
        }

        public String getDeliveryText() {
            return deliveryText;
        }

        public int getAmount() {
            return amount;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getTargetLink() {
            return targetLink == null ? "" : targetLink;
        }
    }

    public static class CouponItem {

        @SerializedName("name")
        private String name;
        @SerializedName("amount")
        private double amount;
        @SerializedName("use_condition")
        private String useCondition;
        @SerializedName("human_time")
        private String humanTime;
        @SerializedName("target_link")
        private String targetLink;

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getHumanTime() {
            return humanTime;
        }

        public String getTargetLink() {
            return targetLink == null ? "" : targetLink;
        }

    }

    /**
     * Gson maps "1" to "4" onto the first four constants. UNKNOWN has no annotation, so it only
     * arrives through getStatus's fallback or the literal name.
     */
    public enum Status {
        @SerializedName("1")
        NEW_USER,
        @SerializedName("2")
        OLD_USER,
        @SerializedName("3")
        NEW_USER_WELFARE_ALERT,
        @SerializedName("4")
        SECOND_NEW_USER_WELFARE_ALERT,
        UNKNOWN,
    }
}
