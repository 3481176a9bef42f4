/*
 * Stand-in for the app-monitoring SDK's MeasureValue: one committed value of a measure, with an
 * optional offset.
 */
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {

    private double value;
    private Double offset;

    public static MeasureValue create() {
        return new MeasureValue();
    }

    public static MeasureValue create(double value) {
        MeasureValue measureValue = new MeasureValue();
        measureValue.value = value;
        return measureValue;
    }

    public static MeasureValue create(double value, double offset) {
        MeasureValue measureValue = create(value);
        measureValue.offset = offset;
        return measureValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return offset == null ? String.valueOf(value) : value + "(+" + offset + ")";
    }
}
