package com.taobao.slide.compare;

/**
 * The base comparator: an operator that a property type does not override never matches, except
 * that in and notIn test the source against each comma-separated value of the target with equals.
 */
public class DefCompare implements ICompare {

    @Override
    public boolean equals(String source, String target) {
        return false;
    }

    @Override
    public boolean equalsNot(String source, String target) {
        return false;
    }

    @Override
    public boolean greater(String source, String target) {
        return false;
    }

    @Override
    public boolean greaterEquals(String source, String target) {
        return false;
    }

    @Override
    public boolean less(String source, String target) {
        return false;
    }

    @Override
    public boolean lessEquals(String source, String target) {
        return false;
    }

    @Override
    public boolean fuzzy(String source, String target) {
        return false;
    }

    @Override
    public boolean fuzzyNot(String source, String target) {
        return false;
    }

    @Override
    public boolean in(String source, String target) {
        if (target == null) {
            return false;
        }
        for (String item : target.split(",")) {
            if (equals(source, item.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean notIn(String source, String target) {
        return !in(source, target);
    }
}
