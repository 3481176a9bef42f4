// Stand-in for the media SDK's monitor measure (com.taobao.adapter.MonitorMeasure).
package com.taobao.adapter;

/** A measured value of a monitor point, with its allowed range. */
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
