/*
 * String operators for rule matching: exact equality, where two nulls count as equal, and prefix
 * matching, where a null operand never matches.
 */
package com.taobao.slide.compare;

public class StringCompare extends DefCompare{

    @Override
    public boolean equals(String source, String target) {
        if (source == null) {
            // Two nulls are equal, but a null source never equals a non-null target.
            return target != null ? false : true;
        }

        return source.equals(target);
    }

    @Override
    public boolean equalsNot(String source, String target) {
        if (source == null) {
            return target != null;
        }

        return !source.equals(target);
    }

    @Override
    public boolean fuzzy(String source, String target) {
        if(source != null && target != null) {
            return source.startsWith(target);
        }else {
            return false;
        }
    }

    @Override
    public boolean fuzzyNot(String source, String target) {
        if(source != null && target != null) {
            return !source.startsWith(target);
        }else {
            // A null on either side counts as lacking the prefix, so this returns true where fuzzy
            // returns false.
            return true;
        }
    }
}
