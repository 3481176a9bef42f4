/*
 * Base for payload checks: it holds a type and label fixed at construction and leaves validate to
 * subclasses. It also offers validateKeys, which passes unless overridden, and checkSize for
 * bounded maps.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;
import java.util.Map;

public abstract class Validator {
    public static final int MAX_TAGS = 12;
    public static final int MAX_EXTRA = 12;
    public static final int MAX_COUNT = 12;
    public static final int MAX_KEYS = 12;
    private String type;
    private String label;

    public Validator(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public abstract boolean validate(HashMap<String, Object> params);

    protected boolean validateKeys(HashMap<String, Object> params, String... keys) {
        return true;
    }

    protected boolean checkSize(Map<String, Object> hashMap, int maxSize) {
        // A null map counts as within the limit, and a size equal to maxSize still passes.
        if (hashMap == null) return true;
        return hashMap.size() <= maxSize;
    }

    public String getLabel() {
        return label;
    }


    public void debug(String message) {
    }
}
