/*
 * Fluent builder for a GradientDrawable. The setters store a fill colour or gradient, stroke and
 * dash, corner radii, size and a line flag, and each returns this. show() creates a new drawable
 * from the stored values. Setters can be called in any order, but a later call that writes the
 * same fields overwrites the earlier one. show can be called repeatedly to get separate drawables.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CommonShape {

    private int strokeWidth;
    private int strokeColor;
    private float dashWidth;
    private float dashGap;

    private boolean dotted;
    private int width;
    private int height;

    private int color;
    private float cornerRadius;
    private float[] cornerRadii;
//    颜色渐变效果
    private int[] gradientColors;
    private GradientDrawable.Orientation gradientOrientation;

    public static CommonShape build() {
        return new CommonShape();
    }

    public CommonShape setColor(int color) {
        this.color = color;
        return this;
    }

    public CommonShape setStroke(int strokeWidth, int strokeColor) {
        // A dash width and gap of 0 draw a solid stroke.
        setStroke(strokeWidth, strokeColor, 0f, 0f);
        return this;
    }

    public CommonShape setStroke(int strokeWidth, int strokeColor, float dashWidth, float dashGap) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    /**
     * Writes the same width and height fields as setSize, so whichever of the two is called last
     * wins.
     */
    public CommonShape setDottedLine(boolean dotted, int width, int height) {
        this.dotted = dotted;
        this.width = width;
        this.height = height;
        return this;
    }

    //    生成含颜色渐变的色值数组
//    orientation 颜色渐变到的方向
    public CommonShape setColors(GradientDrawable.Orientation orientation, int... colors) {
        // Null or empty colors leave the shape unchanged. One colour sets the plain fill, and two
        // or more become a gradient: (LEFT_RIGHT, red, blue) fades from red on the left to blue on
        // the right.
        if (null != colors && colors.length > 0) {
            //仅单色
            if (1 == colors.length) {
                color = colors[0];
            } else {
                // The copy keeps later writes to the caller's array from changing the stored
                // gradient.
                int[] colorArray = new int[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    colorArray[i] = colors[i];
                }
                gradientColors = colorArray;
                gradientOrientation = orientation;
            }
        }
        return this;
    }

    public CommonShape setRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    /**
     * 四角的半径可以分别控制
     */
    public CommonShape setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // GradientDrawable expects eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each corner gets the same value for
        // both, so setRadii(8, 8, 0, 0) rounds only the top corners.
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    public CommonShape setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Drawable show() {
        GradientDrawable drawable;

        // Once setColors has stored a gradient, it takes precedence, and color is ignored.
        if (null == gradientColors) {
            drawable = new GradientDrawable();
            // Colour 0 is both the unset default and fully transparent black, so it maps to
            // TRANSPARENT, which has that same value.
            if (0 == color) {
                drawable.setColor(Color.TRANSPARENT);
            } else {
                drawable.setColor(color);
            }
        } else if (null == gradientOrientation) {
            // Orientation is null only when setColors received a null orientation; the gradient
            // then runs top to bottom.
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        } else {
            drawable = new GradientDrawable(gradientOrientation, gradientColors);
        }

        if (dotted) {
            // A LINE shape draws only its stroke, so a dotted line needs setStroke with a non-zero
            // width to be visible.
            drawable.setShape(GradientDrawable.LINE);
        } else {
            drawable.setShape(GradientDrawable.RECTANGLE);
        }
        drawable.setSize(width, height);
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);

        // Per-corner radii from setRadii, when present, override the single cornerRadius.
        if (null != cornerRadii && cornerRadii.length == 8) {
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        return drawable;
    }
}
