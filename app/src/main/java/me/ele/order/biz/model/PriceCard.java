/*
 * Price card data decoded by Gson, which also implements Serializable. The getters return the
 * fields unchanged. isValid combines the visibility flag with the card type to decide whether the
 * card counts as usable.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceCard implements Serializable {

    @SerializedName("is_visible")
    protected boolean isVisible;

    @SerializedName("type")
    protected CardType type;

    @SerializedName("price")
    protected double price;

    @SerializedName("expire_day")
    protected int dayExpired;

    @SerializedName("original_price")
    protected double oPrice;

    @SerializedName("save_money")
    protected double moneySaved;

    @SerializedName("scheme")
    protected String scheme;

    @SerializedName("trial_image")
    protected String trialImage;

    @SerializedName("hongbao_amount")
    protected double hongbaoAmount;

    /**
     * True only for a visible card whose type is RENEW or TRIAL. contains rejects a null type,
     * which comes from a missing key or a code Gson cannot map to a constant. NOTICE is then
     * excluded explicitly.
     */
    public boolean isValid() {
        return CardType.contains(type) && isVisible && type != CardType.NOTICE;
    }

    public String getScheme() {
        return scheme;
    }

    public double getHongbaoAmount() {
        return hongbaoAmount;
    }

    public CardType getType() {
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
     * The JSON codes 1, 2 and 3 map to RENEW, NOTICE and TRIAL through SerializedName.
     */
    public static enum CardType {

        @SerializedName("1")
        RENEW,

        @SerializedName("2")
        NOTICE,

        @SerializedName("3")
        TRIAL;

        /**
         * Linear search over the constants; because the argument is already a CardType, this
         * returns false only for null.
         */
        public static boolean contains(CardType type) {
            for (CardType item : values()) {
                if (item == type) {
                    return true;
                }
            }
            return false;
        }
    }

}
