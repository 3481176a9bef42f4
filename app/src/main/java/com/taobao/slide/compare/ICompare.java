package com.taobao.slide.compare;

/**
 * Compares a local property value with the value of a condition, one method per operator.
 */
public interface ICompare {
    boolean equals(String source, String target);

    boolean equalsNot(String source, String target);

    boolean greater(String source, String target);

    boolean greaterEquals(String source, String target);

    boolean less(String source, String target);

    boolean lessEquals(String source, String target);

    boolean fuzzy(String source, String target);

    boolean fuzzyNot(String source, String target);

    boolean in(String source, String target);

    boolean notIn(String source, String target);
}
