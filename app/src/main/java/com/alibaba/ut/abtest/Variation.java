package com.alibaba.ut.abtest;

/**
 * One variable of an activated experiment: its name and value, read as the type the caller needs.
 */
public class Variation {
    private final String name;
    private final Object value;

    public Variation(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValueAsString(String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** "true" (any case) or a true Boolean is true, "false" is false; other values give the default. */
    public boolean getValueAsBoolean(boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String s = String.valueOf(value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return defaultValue;
    }
}
