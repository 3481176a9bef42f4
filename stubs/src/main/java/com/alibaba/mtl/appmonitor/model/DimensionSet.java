/*
 * Stand-in for the app-monitoring SDK's DimensionSet: the dimensions registered for a monitor point.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {

    private final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(String[] names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public DimensionSet addDimension(String name, String constantValue) {
        return addDimension(new Dimension(name, constantValue));
    }

    public DimensionSet addDimension(Dimension dimension) {
        if (dimension != null && dimension.getName() != null && getDimension(dimension.getName()) == null) {
            dimensions.add(dimension);
        }
        return this;
    }

    public Dimension getDimension(String name) {
        for (Dimension dimension : dimensions) {
            if (dimension.getName().equals(name)) {
                return dimension;
            }
        }
        return null;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    /** Gives each registered dimension that {@code values} lacks its constant value. */
    public void setConstantValue(DimensionValueSet values) {
        if (values == null) {
            return;
        }
        for (Dimension dimension : dimensions) {
            if (dimension.getConstantValue() != null && !values.containValue(dimension.getName())) {
                values.setValue(dimension.getName(), dimension.getConstantValue());
            }
        }
    }
}
