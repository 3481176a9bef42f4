/*
 * Gson-mapped promotion offer holding a product type, a scheme, hongbao amount, prices, saved
 * money, an expiry day count, a visibility flag and a trial image. The class is Serializable, so
 * it can travel in serialized form. isValid combines the type and the visibility flag to decide
 * whether the offer counts.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promotion implements Serializable {

    @SerializedName("type")
    protected ProductType type;

    @SerializedName("scheme")
    protected String scheme;
    /**
     * 单次红包的钱
     */
    @SerializedName("hongbao_amount")
    protected double hongbaoAmount;

    /**
     * 红包过期天数
     */
    @SerializedName("expire_day")
    protected int dayExpired;

    /**
     * 节约下来的钱
     */
    @SerializedName("save_money")
    protected double moneySaved;

    /**
     * 原价
     */
    @SerializedName("original_price")
    protected double oPrice;

    /**
     * 售价
     */
    @SerializedName("price")
    protected double price;

    @SerializedName("is_visible")
    protected boolean isVisible;

    @SerializedName("trial_image")
    protected String trialImage;

    /**
     * 是否有效
     */
    public boolean isValid() {
        // contains rejects a null type, so only a RENEW or TRIAL offer with isVisible set passes.
        // A visible NOTICE gives false, and so does a visible offer whose type key is missing.
        return ProductType.contains(type) && isVisible && type != ProductType.NOTICE;
    }

    public String getScheme() {
        return scheme;
    }

    public double getHongbaoAmount() {
        return hongbaoAmount;
    }

    public ProductType getType() {
        return type;
    }

    public int getDayExpired() {
        return dayExpired;
    }

    public double getMoneySaved() {
        return moneySaved;
    }

    public double getOriginalPrice() {
        return oPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getTrialImage() {
        return trialImage;
    }

    /**
     * Gson maps the JSON strings "1", "2" and "3" to RENEW, NOTICE and TRIAL.
     */
    public enum ProductType {

        @SerializedName("1")
        RENEW,

        @SerializedName("2")
        NOTICE,

        @SerializedName("3")
        TRIAL;

        /**
         * Compares by identity against every constant, so it returns true for any non-null
         * ProductType and false only for null.
         */
        public static boolean contains(ProductType inType) {
            for (ProductType type : ProductType.values()) {
                if (type == inType) {
                    return true;
                }
            }
            return false;
        }
    }
}
