/*
 * Holds one cart promotion read from JSON through Gson's SerializedName keys: an id, a
 * description, a badge icon and a list of price and fee rules. Nested value types cover the icon,
 * each rule, and a tip built around one rule. Every getter first asks AndroidInstantRuntime
 * whether the static $ipChange handler supports that method's string key. If it does, the
 * handler's result is returned and the field is not read; otherwise the field is returned. Nothing
 * is checked, so nulls, empty lists and zero values pass through as given.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CartPromotion implements Serializable {
    /**
     * Static and transient, so neither Gson nor Java serialization writes it, and one handler
     * serves all instances. While it does not support a getter's key, that getter returns its
     * field.
     */
    private static transient IpChange $ipChange;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "icon")
    private BadgeIcon icon;
    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "rule")
    private List<PriceFeeRule> rules;

    /**
     * Badge data for the promotion. isSolid is read from is_solid and stays false when the JSON
     * omits that key.
     */
    public static class BadgeIcon implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName(value = "bg_color")
        private String bgColor;
        @SerializedName(value = "character")
        private String character;
        @SerializedName(value = "is_solid")
        private boolean isSolid;

        static {
            ReportUtil.addClassCallTime(1836452267);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Stores the three values as given, with no checks; the parameter solid fills isSolid.
         */
        public BadgeIcon(String bgColor, String character, boolean solid) {
            this.bgColor = bgColor;
            this.character = character;
            this.isSolid = solid;
        }

        public String getBgColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60245")) {
                return (String) ipChange.ipc$dispatch("60245", new Object[]{this});
            } else {
                return this.bgColor;
            }
        }

        public String getCharacter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60247")) {
                return (String) ipChange.ipc$dispatch("60247", new Object[]{this});
            } else {
                return this.character;
            }
        }

        public boolean isSolid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60251")) {
                return ((Boolean) ipChange.ipc$dispatch("60251", new Object[]{this})).booleanValue();
            } else {
                return this.isSolid;
            }
        }
    }

    /**
     * Not bound to any JSON keys. Its four public fields are set once by newTip and may then be
     * changed directly by any caller.
     */
    public static class PromotionTip implements Serializable {
        private static transient IpChange $ipChange;
        public double gap;
        public long id;
        public PriceFeeRule rule;
        public CharSequence tip;

        static {
            ReportUtil.addClassCallTime(1836462560);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Private, so code outside this class must build a tip through newTip.
         */
        private PromotionTip(long id, double gap, PriceFeeRule rule, CharSequence tip) {
            this.id = id;
            this.gap = gap;
            this.rule = rule;
            this.tip = tip;
        }

        /**
         * Factory that wraps the four values unchanged. The long and double are boxed only to pass
         * them to the handler, and when the handler supports this key its returned object is used
         * instead of a new tip.
         */
        public static PromotionTip newTip(long id, double gap, PriceFeeRule rule, CharSequence tip) {
            PromotionTip promotionTip;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60261")) {
                return (PromotionTip) ipChange.ipc$dispatch("60261", new Object[]{Long.valueOf(id), Double.valueOf(gap), rule, tip});
            }
            promotionTip = new PromotionTip(id, gap, rule, tip);
            return promotionTip;
        }
    }

    /**
     * One price and fee pair, read from the keys price and fee.
     */
    public static class PriceFeeRule implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName(value = "fee")
        private double fee;
        @SerializedName(value = "price")
        private double price;

        static {
            ReportUtil.addClassCallTime(1836737582);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * The argument order is price then fee, the reverse of the field order: new
         * PriceFeeRule(20, 3) gives getPrice 20 and getFee 3.
         */
        public PriceFeeRule(double price, double fee) {
            this.price = price;
            this.fee = fee;
        }

        public double getPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60255")) {
                return ((Double) ipChange.ipc$dispatch("60255", new Object[]{this})).doubleValue();
            } else {
                return this.price;
            }
        }

        public double getFee() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60253")) {
                return ((Double) ipChange.ipc$dispatch("60253", new Object[]{this})).doubleValue();
            } else {
                return this.fee;
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(42752082);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Keeps the list reference passed in rather than a copy, so later edits to that list show
     * through getRules.
     */
    public CartPromotion(long id, String description, BadgeIcon icon, List<PriceFeeRule> rules) {
        this.description = description;
        this.icon = icon;
        this.rules = rules;
        this.id = id;
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60298")) {
            return ((Long) ipChange.ipc$dispatch("60298", new Object[]{this})).longValue();
        } else {
            return this.id;
        }
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60295")) {
            return (String) ipChange.ipc$dispatch("60295", new Object[]{this});
        } else {
            return this.description;
        }
    }

    public BadgeIcon getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60296")) {
            return (BadgeIcon) ipChange.ipc$dispatch("60296", new Object[]{this});
        } else {
            return this.icon;
        }
    }

    public List<PriceFeeRule> getRules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60300")) {
            return (List) ipChange.ipc$dispatch("60300", new Object[]{this});
        } else {
            return this.rules;
        }
    }
}
