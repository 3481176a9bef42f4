/*
 * Mutable integer insets for the four sides, with value equality over all four sides. The setters
 * return the object itself, cast to whatever subtype the caller expects, so calls can be chained
 * even from subclasses. AUTO is a public constant that this class itself never assigns or checks.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;
import java.util.Objects;

public class Insets2 implements Serializable {

    public static final int AUTO = -100000;

    private int left;

    private int right;

    private int top;

    private int bottom;

    public int getLeft() {
        return left;
    }

    /**
     * T is inferred at the call site, so the result must be used as a type the object really is,
     * or the unchecked cast fails with ClassCastException where it is assigned.
     */
    public <T extends Insets2> T setLeft(int left) {
        this.left = left;
        return ((T) this);
    }

    public int getRight() {
        return right;
    }

    public <T extends Insets2> T setRight(int right) {
        this.right = right;
        return ((T) this);
    }

    public int getTop() {
        return top;
    }

    public <T extends Insets2> T setTop(int top) {
        this.top = top;
        return ((T) this);
    }

    public int getBottom() {
        return bottom;
    }

    public <T extends Insets2> T setBottom(int bottom) {
        this.bottom = bottom;
        return ((T) this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing runtime classes means a subclass instance never equals a plain Insets2 that
        // has the same four values.
        if (o == null || getClass() != o.getClass()) return false;
        Insets2 w1 = (Insets2) o;
        return left == w1.left &&
                right == w1.right &&
                top == w1.top &&
                bottom == w1.bottom;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal insets always hash equally.
        return Objects.hash(left, right, top, bottom);
    }


}
