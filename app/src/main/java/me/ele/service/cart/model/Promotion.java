/*
 * Models a cart promotion read from JSON through Gson: an id, description text, a tag icon and a
 * list of price and fee rules, taken from the keys id, description, icon and rule. Every type here
 * is Serializable, so a whole promotion, with its icon and rules, can be passed around as one
 * object. PromotionTip bundles a promotion id, a gap amount, one chosen rule and the text to show.
 * Nothing here computes; getters hand back the stored values as they are.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Promotion implements Serializable {

    /**
     * 活动id
     * 活动icon
     * 活动描述
     * 活动规则
     */

    @SerializedName("id")
    private long id;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private TagIcon icon;

    /**
     * The JSON key is the singular "rule" but it is filled from an array; if the key is absent,
     * Gson leaves this list null.
     */
    @SerializedName("rule")
    private List<PriceFeeRule> rules;


    /**
     * Arguments come in the order id, description, icon, rules, which differs from the order the
     * fields are assigned.
     */
    public Promotion(long id, String description, TagIcon icon, List<PriceFeeRule> rules) {
        this.description = description;
        this.icon = icon;
        this.rules = rules;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public TagIcon getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this promotion.
     */
    public List<PriceFeeRule> getRules() {
        return rules;
    }

    public static class TagIcon implements Serializable {
        @SerializedName("bg_color")
        private String bgColor;

        @SerializedName("character")
        private String character;

        /**
         * When "is_solid" is missing from the JSON, this stays at its default of false.
         */
        @SerializedName("is_solid")
        private boolean isSolid;

        public TagIcon(String bgColor, String character, boolean isSolid) {
            this.bgColor = bgColor;
            this.character = character;
            this.isSolid = isSolid;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getCharacter() {
            return character;
        }

        public boolean isSolid() {
            return isSolid;
        }
    }


    /**
     * Holds one price and fee pair; nothing here checks how the two values relate.
     */
    public static class PriceFeeRule implements Serializable {

        @SerializedName("price")
        private double price;

        @SerializedName("fee")
        private double fee;

        public PriceFeeRule(double price, double fee) {
            this.price = price;
            this.fee = fee;
        }

        public double getPrice() {
            return price;
        }

        public double getFee() {
            return fee;
        }
    }

    /**
     * Has no SerializedName keys, and its fields are public and can be changed after creation; tip
     * is a CharSequence so it can hold styled text as well as plain strings.
     */
    public static class PromotionTip implements Serializable {
        public long id;
        public double gap;
        public PriceFeeRule rule;
        public CharSequence tip;

        /**
         * The constructor is private, so code outside this class must create tips through newTip.
         */
        private PromotionTip(long id, double gap, PriceFeeRule r, CharSequence tip) {
            this.id = id;
            this.gap = gap;
            rule = r;
            this.tip = tip;
        }

        public static PromotionTip newTip(long id, double gap, PriceFeeRule r, CharSequence tip) {
            return new PromotionTip(id, gap, r, tip);
        }
    }

}
