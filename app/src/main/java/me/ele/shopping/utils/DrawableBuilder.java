package me.ele.shopping.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Fluent builder of a plain GradientDrawable: shape, fill colour and size.
 */
public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int color;
    private int width = -1;
    private int height = -1;

    private DrawableBuilder() {
    }

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    /**
     * One of the GradientDrawable shape constants.
     */
    public DrawableBuilder shape(int shape) {
        this.shape = shape;
        return this;
    }

    public DrawableBuilder color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Intrinsic size in pixels; -1 leaves that dimension unset.
     */
    public DrawableBuilder size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }
}
