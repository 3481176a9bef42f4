/*
 * Groups the data for a tip: an id, a description, an icon and a list of rules, each rule pairing
 * a price with a fee. TipIcon holds the icon's background color, character and solid flag.
 * TipEntry packs an id, a gap, one rule and the display text. TipInfo, TipRule and TipIcon carry
 * SerializedName keys for JSON, take their values through constructors and expose getters only.
 * TipEntry instead has public fields and is created through newTip. Every method first offers the
 * call to $ipChange through AndroidInstantRuntime.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TipInfo implements Serializable {

    private static transient IpChange $ipChange;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private TipIcon icon;
    /**
     * The JSON key is the singular rule while the field is a list, so the payload carries an array
     * under rule.
     */
    @SerializedName("rule")
    private List<TipRule> rules;
    /**
     * A long; the dispatched path of getId unboxes it from Long.
     */
    @SerializedName("id")
    private long id;

    /**
     * Takes id first even though it is assigned last; the order of the assignments has no effect.
     */
    public TipInfo(long id, String description, TipIcon icon, List<TipRule> rules) {
        this.description = description;
        this.icon = icon;
        this.rules = rules;
        this.id = id;
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150950")) {
            return ((Long) ipChange.ipc$dispatch("150950", new Object[]{this})).longValue();
        }
        return this.id;
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150928")) {
            return (String) ipChange.ipc$dispatch("150928", new Object[]{this});
        }
        return this.description;
    }

    public TipIcon getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150939")) {
            return (TipIcon) ipChange.ipc$dispatch("150939", new Object[]{this});
        }
        return this.icon;
    }

    public List<TipRule> getRules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150959")) {
            return (List) ipChange.ipc$dispatch("150959", new Object[]{this});
        }
        return this.rules;
    }

    /**
     * Fields are public and not final, so holders read and change them directly; the private
     * constructor leaves newTip as the only way to create one.
     */
    public static class TipEntry implements Serializable {

        private static transient IpChange $ipChange;
        public long id;
        /**
         * Carried as given; nothing in this class derives it from the rule's price or fee.
         */
        public double gap;
        public TipRule rule;
        /**
         * CharSequence rather than String, so styled text can be kept as it is.
         */
        public CharSequence tip;

        private TipEntry(long id, double gap, TipRule rule, CharSequence tip) {
            this.id = id;
            this.gap = gap;
            this.rule = rule;
            this.tip = tip;
        }

        public static TipEntry newTip(long id, double gap, TipRule rule, CharSequence tip) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "150897")) {
                return (TipEntry) ipChange.ipc$dispatch("150897", new Object[]{Long.valueOf(id), Double.valueOf(gap), rule, tip});
            }
            return new TipEntry(id, gap, rule, tip);
        }

    }

    /**
     * Each rule holds a price and a fee as doubles, set by the constructor or read from the JSON
     * keys price and fee, with no setters afterwards.
     */
    public static class TipRule implements Serializable {

        private static transient IpChange $ipChange;
        @SerializedName("price")
        private double price;
        @SerializedName("fee")
        private double fee;

        public TipRule(double price, double fee) {
            this.price = price;
            this.fee = fee;
        }

        public double getPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151012")) {
                return ((Double) ipChange.ipc$dispatch("151012", new Object[]{this})).doubleValue();
            }
            return this.price;
        }

        public double getFee() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151005")) {
                return ((Double) ipChange.ipc$dispatch("151005", new Object[]{this})).doubleValue();
            }
            return this.fee;
        }

    }

    public static class TipIcon implements Serializable {

        private static transient IpChange $ipChange;
        @SerializedName("bg_color")
        private String bgColor;
        @SerializedName("character")
        private String character;
        /**
         * The JSON key is_solid maps here and is read back through isSolid().
         */
        @SerializedName("is_solid")
        private boolean isSolid;

        /**
         * The constructor is the only code that sets these three fields; there are no setters.
         */
        public TipIcon(String bgColor, String character, boolean isSolid) {
            this.bgColor = bgColor;
            this.character = character;
            this.isSolid = isSolid;
        }

        public String getBgColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "150979")) {
                return (String) ipChange.ipc$dispatch("150979", new Object[]{this});
            }
            return this.bgColor;
        }

        public String getCharacter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "150987")) {
                return (String) ipChange.ipc$dispatch("150987", new Object[]{this});
            }
            return this.character;
        }

        public boolean isSolid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "150992")) {
                return ((Boolean) ipChange.ipc$dispatch("150992", new Object[]{this})).booleanValue();
            }
            return this.isSolid;
        }

    }

}
