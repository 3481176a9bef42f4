/*
 * Holds four integer edge insets for a popup, with fluent setters and value-based equality.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;
import java.util.Objects;

public class PopupInsets implements Serializable {
    /**
     * Special value callers can store in an edge; nothing in this class treats it differently from
     * other numbers.
     */
    public final static int AUTO = -100000;
    /**
     * Each edge is 0 until set.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public int getLeft() {
        return left;
    }

    /**
     * The generic return lets a subclass chain setters and keep its own type; the cast is
     * unchecked, so asking for a subclass the object isn't fails with ClassCastException at the
     * call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends PopupInsets> T setLeft(int left) {
        this.left = left;
        return (T) this;
    }

    public int getRight() {
        return right;
    }

    @SuppressWarnings("unchecked")
    public <T extends PopupInsets> T setRight(int right) {
        this.right = right;
        return (T) this;
    }

    public int getTop() {
        return top;
    }

    @SuppressWarnings("unchecked")
    public <T extends PopupInsets> T setTop(int top) {
        this.top = top;
        return (T) this;
    }

    public int getBottom() {
        return bottom;
    }

    @SuppressWarnings("unchecked")
    public <T extends PopupInsets> T setBottom(int bottom) {
        this.bottom = bottom;
        return (T) this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain PopupInsets, even with
        // the same four edges.
        if (o == null || getClass() != o.getClass()) return false;
        PopupInsets that = (PopupInsets) o;
        return left == that.left &&
                right == that.right &&
                top == that.top &&
                bottom == that.bottom;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right, top, bottom);
    }
}
