/*
 * Stand-in for the app-monitoring SDK's DimensionValueSet: the dimension values of one commit.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> map = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet create(int capacity) {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        DimensionValueSet set = new DimensionValueSet();
        set.setMap(values);
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        if (name != null) {
            map.put(name, value == null ? "null" : value);
        }
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                setValue(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    public String getValue(String name) {
        return map.get(name);
    }

    public boolean containValue(String name) {
        return map.containsKey(name);
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
