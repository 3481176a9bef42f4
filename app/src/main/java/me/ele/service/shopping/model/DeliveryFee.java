/*
 * Models a delivery fee that Gson decodes: a description, tip text, an original fee kept as a
 * string, and an ordered list of FeeRule price-and-fee pairs. hasExtraFee, getMaxRulePrice and
 * getMaxRuleFee read only the last rule in that list, so their answers depend on the order in
 * which the rules arrive. They return false or -1.0 when the list is null or empty. Like the other
 * accessors, each first hands off to the $ipChange hook when it supports the method's key.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryFee implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("description")
    private String description;
    @SerializedName(alternate = {"isExtra"}, value = "is_extra")
    private boolean isExtra;
    @SerializedName(alternate = {"noSubsidyFee"}, value = "no_subsidy_fee")
    private String originDeliveryFee;
    @SerializedName("rules")
    private List<FeeRule> ruleList;
    @SerializedName("tips")
    private String deliveryFeeTips;

    public static class FeeRule implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("fee")
        private double fee;
        @SerializedName("price")
        private double price;

        /**
         * Arguments come as price then fee, the reverse of the field declaration order; both are
         * doubles, so swapping them compiles but builds a different rule.
         */
        public FeeRule(double price, double fee) {
            this.price = price;
            this.fee = fee;
        }

        public double getPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151563")) {
                return ((Double) ipChange.ipc$dispatch("151563", new Object[]{this})).doubleValue();
            }
            return this.price;
        }

        public double getFee() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151557")) {
                return ((Double) ipChange.ipc$dispatch("151557", new Object[]{this})).doubleValue();
            }
            return this.fee;
        }
    }

    public String getOriginDeliveryFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151477")) {
            return (String) ipChange.ipc$dispatch("151477", new Object[]{this});
        }
        return this.originDeliveryFee;
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151466")) {
            return (String) ipChange.ipc$dispatch("151466", new Object[]{this});
        }
        return this.description;
    }

    public List<FeeRule> getRuleList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151482")) {
            return (List) ipChange.ipc$dispatch("151482", new Object[]{this});
        }
        return this.ruleList;
    }

    public String getDeliveryFeeTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151458")) {
            return (String) ipChange.ipc$dispatch("151458", new Object[]{this});
        }
        return this.deliveryFeeTips;
    }

    /**
     * Looks only at the final rule: for rules (20, 5) then (40, 0) the last fee is 0.0, so the
     * result is false even though an earlier rule charges 5.
     */
    public boolean hasExtraFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151491")) {
            return ((Boolean) ipChange.ipc$dispatch("151491", new Object[]{this})).booleanValue();
        }
        List<FeeRule> list = this.ruleList;
        if (list == null || list.size() == 0) {
            return false;
        } else if (list.get(list.size() - 1).getFee() != 0.0d) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the last rule's price without sorting or comparing, so it is the largest only if the
     * rules arrive in ascending order; -1.0 means there are no rules and must be told apart from a
     * real price.
     */
    public double getMaxRulePrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151473")) {
            return ((Double) ipChange.ipc$dispatch("151473", new Object[]{this})).doubleValue();
        } else if (this.ruleList == null || this.ruleList.size() == 0) {
            return -1.0d;
        } else {
            List<FeeRule> list = this.ruleList;
            return list.get(list.size() - 1).price;
        }
    }

    /**
     * Uses the same last-element rule as getMaxRulePrice but reads fee: rules (20, 5) then (40, 0)
     * give 0.0, and a null or empty list gives -1.0.
     */
    public double getMaxRuleFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151469")) {
            return ((Double) ipChange.ipc$dispatch("151469", new Object[]{this})).doubleValue();
        } else if (this.ruleList == null || this.ruleList.size() == 0) {
            return -1.0d;
        } else {
            List<FeeRule> list = this.ruleList;
            return list.get(list.size() - 1).fee;
        }
    }
}
