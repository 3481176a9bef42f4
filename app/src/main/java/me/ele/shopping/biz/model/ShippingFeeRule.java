/*
 * Holds a shipping fee rule: a basic value, a unit, a fee per unit and a maximum.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShippingFeeRule {

    @SerializedName("basic")
    int basic;

    @SerializedName("unit")
    int unit;

    @SerializedName("unit_fee")
    double unitFee;

    @SerializedName("maximum")
    int maximum;

    public int getBasic() {
        return basic;
    }

    public int getUnit() {
        return unit;
    }

    public double getUnitFee() {
        return unitFee;
    }

    /**
     * A zero or negative maximum becomes Integer.MAX_VALUE, so a comparison against it never caps.
     */
    public int getMaximum() {
        return maximum > 0 ? maximum : Integer.MAX_VALUE;
    }
}
