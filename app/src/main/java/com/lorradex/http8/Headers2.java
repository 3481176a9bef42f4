package com.lorradex.http8;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Response header fields, kept in order as alternating names and values. */
public final class Headers2 {

    public final String[] namesAndValues;

    public Headers2(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    // Each name with all its values in order; names keep the order of their first appearance.
    public Map<String, List<String>> toMap() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (int i = 0; i < size(); i++) {
            List<String> values = map.get(name(i));
            if (values == null) {
                values = new ArrayList<>();
                map.put(name(i), values);
            }
            values.add(value(i));
        }
        return map;
    }

    public static final class Builder {
    }
}
