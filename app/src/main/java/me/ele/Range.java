/*
 * An inclusive integer interval built from a start and a length, with equality and hashing based
 * on both endpoints.
 */
package me.ele;

public class Range {
    public final int start;
    public final int end;

    public Range(int start, int length) {
        this.start = start;
        // The end is inclusive: Range(3, 4) spans 3 to 6, and a length of 0 puts end below start,
        // so contains is false for every value.
        this.end = start + length - 1;
    }

    public boolean contains(int t) {
        return start <= t && t <= end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Range range = (Range) o;
        return start == range.start && end == range.end;
    }

    @Override
    public int hashCode() {
        int result = start;
        result = 31 * result + end;
        return result;
    }
}
