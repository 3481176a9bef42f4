/*
 * Holds three weight-fee values as doubles: a base weight, a unit size and a fee per unit. Only
 * the constructor sets them, and getters read them back. The class has no JSON keys and computes
 * no fee itself. Each getter first offers the call to $ipChange through AndroidInstantRuntime.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WeightFeeRule implements Serializable {

    private static transient IpChange $ipChange;
    private double weightBase;
    private double weightUnit;
    private double weightUnitFee;

    /**
     * No range checks are made, so zero or negative values are stored exactly as given.
     */
    public WeightFeeRule(double weightBase, double weightUnit, double weightUnitFee) {
        this.weightBase = weightBase;
        this.weightUnit = weightUnit;
        this.weightUnitFee = weightUnitFee;
    }

    public double getWeightBase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151068")) {
            return ((Double) ipChange.ipc$dispatch("151068", new Object[]{this})).doubleValue();
        }
        return this.weightBase;
    }

    /**
     * Returned as stored, which may be 0, so any code dividing by it has to check that first.
     */
    public double getWeightUnit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151073")) {
            return ((Double) ipChange.ipc$dispatch("151073", new Object[]{this})).doubleValue();
        }
        return this.weightUnit;
    }

    public double getWeightUnitFee() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151078")) {
            return ((Double) ipChange.ipc$dispatch("151078", new Object[]{this})).doubleValue();
        }
        return this.weightUnitFee;
    }
}
