/*
 * Holds three weight pricing values (a base, a unit and a fee per unit), set once by the
 * constructor and only read afterwards; since no field has a Gson key, any JSON mapping uses the
 * field names.
 */
package me.ele.service.cart.model;

import java.io.Serializable;

public class WeightRule implements Serializable {
    private double weightBase;
    private double weightUnit;
    private double weightUnitFee;

    public WeightRule(double weightBase, double weightUnit, double weightUnitFee) {
        this.weightBase = weightBase;
        this.weightUnit = weightUnit;
        this.weightUnitFee = weightUnitFee;
    }

    public double getWeightBase() {
        return weightBase;
    }

    public double getWeightUnit() {
        return weightUnit;
    }

    public double getWeightUnitFee() {
        return weightUnitFee;
    }
}
