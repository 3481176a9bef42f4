package me.ele.shopping.widget;

/**
 * Space in pixels between a span's box and its text, one value per side.
 */
public class SpanPadding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public SpanPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
