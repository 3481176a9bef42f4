/*
 * Membership offer parsed by Gson and Serializable. It holds a scheme, a hongbao amount, an offer
 * type, expiry days, a visibility flag, saved money, original and current prices, and a trial
 * image. isValid combines type and visibility. The fields are protected, so subclasses and
 * same-package classes can read them directly.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MembershipOffer implements Serializable {
    public enum OfferType {
        @SerializedName("1")
        RENEW,
        @SerializedName("2")
        NOTICE,
        @SerializedName("3")
        TRIAL;

        /**
         * Loops over every constant, so it returns true for any non-null OfferType. It returns
         * false for null, which is what Gson leaves for a type code other than "1", "2" or "3".
         */
        public static boolean contains(OfferType offerType) {
            for (OfferType tp : values()) {
                if (tp == offerType) {
                    return true;
                }
            }
            return false;
        }
    }

    @SerializedName("scheme")
    protected String scheme;
    @SerializedName("hongbao_amount")
    protected double hongbaoAmount;
    @SerializedName("type")
    protected OfferType type;
    @SerializedName("expire_day")
    protected int dayExpired;

    @SerializedName("is_visible")
    protected boolean isVisible;

    @SerializedName("save_money")
    protected double moneySaved;

    @SerializedName("original_price")
    protected double oPrice;

    @SerializedName("price")
    protected double price;

    @SerializedName("trial_image")
    protected String trialImage;

    public boolean isValid() {
        // Requires both a recognized offer type and is_visible true.
        return OfferType.contains(type) && isVisible;
    }

    public String getScheme() {
        return scheme;
    }

    public double getHongbaoAmount() {
        return hongbaoAmount;
    }

    public OfferType getType() {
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
}
