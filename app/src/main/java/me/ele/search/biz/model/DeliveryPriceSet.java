/*
 * Holds the delivery fee data for a search result: tip text, description, original fee, whether an
 * extra charge applies, and a list of price-to-fee rules. Keys are bound for both Gson and
 * fastjson, and several accept both snake_case and camelCase names.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryPriceSet implements Serializable {

    @JSONField(name = "tips")
    @SerializedName("tips")
    public String deliveryFeeTips;

    /**
     * Both libraries accept "is_extra" or "isExtra"; the value stays false when neither key is
     * present.
     */
    @JSONField(alternateNames = {"is_extra", "isExtra"})
    @SerializedName(value = "is_extra", alternate = "isExtra")
    public boolean isExtra;

    @JSONField(name = "rules")
    @SerializedName("rules")
    public List<DeliveryPriceRule> ruleList;

    @SerializedName("description")
    public String description;

    @JSONField(alternateNames = {"no_subsidy_fee", "noSubsidyFee"})
    @SerializedName(value = "no_subsidy_fee", alternate = "noSubsidyFee")
    public String originDeliveryFee;

    public String getOriginDeliveryFee() {
        return originDeliveryFee;
    }

    public String getDescription() {
        return description;
    }

    public String getDeliveryFeeTips() {
        return deliveryFeeTips;
    }

    /**
     * A single rule pairing a price with a fee, both stored as doubles.
     */
    public static class DeliveryPriceRule implements Serializable {
        @SerializedName("price") public double price;
        @SerializedName("fee") public double fee;

        public double getPrice() {
            return price;
        }

        public double getFee() {
            return fee;
        }

        /**
         * Must be declared explicitly, because adding the two-argument constructor removes the
         * implicit no-arg one.
         */
        public DeliveryPriceRule() {
        }

        public DeliveryPriceRule(double price, double fee) {
            this.price = price;
            this.fee = fee;
        }
    }
}
