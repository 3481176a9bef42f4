package com.taobao.slide.control;

import com.taobao.slide.compare.ICompare;

/**
 * A property of this device or app that conditions are matched against: its value and the
 * comparator for its type.
 */
public class LocalProp {
    private final String value;
    private final ICompare compare;

    public LocalProp(String value, ICompare compare) {
        this.value = value;
        this.compare = compare;
    }

    public String getValue() {
        return value;
    }

    public ICompare getCompare() {
        return compare;
    }
}
