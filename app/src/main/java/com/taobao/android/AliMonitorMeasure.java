package com.taobao.android;

import java.util.List;

/**
 * A named measure; its bounds split its values into histogram buckets.
 */
public class AliMonitorMeasure {
    protected String name;
    protected List<Double> bounds;

    public AliMonitorMeasure(String name, List<Double> bounds) {
        this.name = name;
        this.bounds = bounds;
    }

    public String getName() {
        return name;
    }

    public List<Double> getBounds() {
        return bounds;
    }
}
