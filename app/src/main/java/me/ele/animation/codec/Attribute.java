/*
 * Holds a mutable record of a string label and three int fields (rank, count, offset), with value
 * equality and hashing over all four fields.
 */
package me.ele.animation.codec;

import java.util.Objects;

public class Attribute {
    private String label;
    private int rank;
    private int count;
    private int offset;

    public Attribute(String label, int rank, int count, int offset) {
        this.label = label;
        this.rank = rank;
        this.count = count;
        this.offset = offset;
    }

    /**
     * The no-arg constructor leaves label null and the ints at zero until the setters fill them.
     */
    public Attribute() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means an instance of a subclass never equals a plain Attribute,
        // even with identical fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Attribute attribute = (Attribute) o;
        return rank == attribute.rank &&
                count == attribute.count &&
                offset == attribute.offset &&
                label.equals(attribute.label);
    }

    /**
     * Hashes the same four fields that equals compares, so equal attributes always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(label, rank, count, offset);
    }
}
