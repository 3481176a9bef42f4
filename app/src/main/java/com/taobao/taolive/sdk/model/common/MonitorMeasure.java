package com.taobao.taolive.sdk.model.common;

/** A measured value of a monitor point, with the range it is expected in. */
public class MonitorMeasure {
    public String name;
    public double value;
    public double min;
    public double max;

    public MonitorMeasure(String name, double value, double min, double max) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
    }
}
