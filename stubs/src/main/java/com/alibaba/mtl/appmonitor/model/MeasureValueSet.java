/*
 * Stand-in for the app-monitoring SDK's MeasureValueSet: the measure values of one commit.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, MeasureValue> map = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(int capacity) {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, Double> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    set.setValue(entry.getKey(), entry.getValue());
                }
            }
        }
        return set;
    }

    /** Values given as text; one that is no number is left out. */
    public static MeasureValueSet fromStringMap(Map<String, String> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                try {
                    set.setValue(entry.getKey(), Double.parseDouble(entry.getValue()));
                } catch (NumberFormatException | NullPointerException e) {
                    // not a number: no value for this measure
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        if (name != null) {
            map.put(name, MeasureValue.create(value));
        }
        return this;
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        if (name != null && value != null) {
            map.put(name, value);
        }
        return this;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public boolean containValue(String name) {
        return map.containsKey(name);
    }

    public Map<String, MeasureValue> getMap() {
        return map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
