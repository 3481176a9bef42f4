/*
 * Delivery promotion info parsed by Gson. It holds an availability flag, an optional hongbao
 * detail and a delivery tag. The hongbao detail has a name, an amount, a sum condition and days
 * until expiry. The tag has text and background color strings. isHongbaoValid decides whether the
 * hongbao part is usable.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.StringUtils2;

public class DeliveryPromotion {
    public static class HongbaoDetail {
        @SerializedName("name")
        private String name;
        @SerializedName("amount")
        private double amount;
        @SerializedName("sum_condition")
        private double sumCondition;
        @SerializedName("expire_day")
        private int expireDay;

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public double getSumCondition() {
            return sumCondition;
        }

        public int getExpireDay() {
            return expireDay;
        }
    }

    public static class DeliveryTag {
        @SerializedName("text")
        private String text;
        /**
         * Package-private, and the colors stay raw strings; nothing here parses or validates them.
         */
        @SerializedName("bg_color")
        List<String> bgColors;

        public String getText() {
            return text;
        }

        public List<String> getBgColors() {
            return bgColors;
        }
    }

    @SerializedName("is_available")
    private boolean available;
    @SerializedName("hongbao")
    private HongbaoDetail hongbao;
    @SerializedName("delivery_type")
    private DeliveryTag deliveryType;

    public HongbaoDetail getHongbao() {
        return hongbao;
    }

    public DeliveryTag getDeliveryType() {
        return deliveryType;
    }

    public boolean isHongbaoValid() {
        // Requires all three: is_available true, a hongbao object, and a non-empty hongbao name. A
        // missing hongbao key alone makes it false.
        return available && hongbao != null && StringUtils2.isNotEmpty(hongbao.getName());
    }

}
