/*
 * Holds four integer edge insets, each defaulting to 0, with chainable setters and value equality
 * over all four fields.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;
import java.util.Objects;

public class Insets implements Serializable {

    private int left;
    private int right;
    private int top;
    private int bottom;

    public int getLeft() {
        return left;
    }

    /**
     * The unchecked cast lets a subclass chain setters and keep its own type. If T names a class
     * this object is not, the cast fails where the result is assigned.
     */
    public <T extends Insets> T setLeft(int left) {
        this.left = left;
        return (T)this;
    }

    public int getRight() {
        return right;
    }

    public <T extends Insets> T setRight(int right) {
        this.right = right;
        return (T)this;
    }

    public int getTop() {
        return top;
    }

    public <T extends Insets> T setTop(int top) {
        this.top = top;
        return (T)this;
    }

    public int getBottom() {
        return bottom;
    }

    public <T extends Insets> T setBottom(int bottom) {
        this.bottom = bottom;
        return (T)this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain Insets with the
        // same values.
        if (o == null || getClass() != o.getClass()) return false;
        Insets insets = (Insets)o;
        return left == insets.left &&
            right == insets.right &&
            top == insets.top &&
            bottom == insets.bottom;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects share a hash.
        return Objects.hash(left, right, top, bottom);
    }
}
