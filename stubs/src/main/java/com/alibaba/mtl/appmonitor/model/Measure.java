/*
 * Stand-in for the app-monitoring SDK's Measure: a named measure of a monitor point, with its
 * value when a commit gives none and the range that a committed value is checked against.
 */
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    protected String name;
    protected Double constantValue;
    protected Double min;
    protected Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double constantValue) {
        this(name, constantValue, null, null);
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    public void setRange(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    public void setRange(double min, double max) {
        setRange(Double.valueOf(min), Double.valueOf(max));
    }

    public String getName() {
        return name;
    }

    public Double getConstantValue() {
        return constantValue;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    /** Whether {@code value} lies in the range, when one is set. */
    public boolean valid(MeasureValue value) {
        if (value == null) {
            return false;
        }
        double v = value.getValue();
        return (min == null || v >= min) && (max == null || v <= max);
    }
}
