/*
 * Collects shape settings through chained setters and turns them into a GradientDrawable in
 * show(). build() returns a fresh instance, and each setter writes public fields and returns this.
 * show() reads those fields to choose a solid or gradient fill, a line or rectangle shape, the
 * size, the stroke and the corners. It creates a new drawable on every call and leaves the fields
 * unchanged, so one configured instance can produce several drawables. Fields that are never set
 * keep Java defaults: color 0, a zero-width stroke, zero size and square corners.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class CommonShape {

    public int bgColor;
    public int strokeWidth;
    public int strokeColor;
    public float dashWidth, dashGap;
    public boolean hasLine;
    /**
     * Non-null only after setColors received two or more colors. Once it is set, show() draws a
     * gradient and ignores bgColor.
     */
    public int[] colors;
    public float radius;
    /**
     * Holds eight values, an x radius and a y radius for each corner. show() prefers it over
     * radius only when it has exactly eight entries.
     */
    public float[] radii;
    /**
     * Both setSize and setDottedLine write these, so whichever runs last decides the drawable's
     * size.
     */
    public int sizeWidth, sizeHeight;
    public GradientDrawable.Orientation orientation;

    public CommonShape() {

    }

    public static CommonShape build() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53157);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53157, new Object[0]);
        }
        return new CommonShape();
    }

    public CommonShape setColor(int color) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53158);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53158, this, new Integer(color));
        }
        bgColor = color;
        return this;
    }

    public CommonShape setStroke(int width, int color) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53159);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53159, this, new Integer(width), new Integer(color));
        }
        // A dash width and gap of 0 give a solid stroke.
        return setStroke(width, color, 0, 0);
    }

    public CommonShape setStroke(int width, int color, float dashWidthIn, float dashGapIn) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53160);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53160, this, new Integer(width), new Integer(color), new Float(dashWidthIn), new Float(dashGapIn));
        }
        strokeWidth = width;
        strokeColor = color;
        dashWidth = dashWidthIn;
        dashGap = dashGapIn;
        return this;
    }

    /**
     * Besides selecting the LINE shape in show(), this overwrites the size fields in the same way
     * setSize does.
     */
    public CommonShape setDottedLine(boolean hasLineIn, int width, int height) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53161);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53161, this, new Boolean(hasLineIn), new Integer(width), new Integer(height));
        }
        hasLine = hasLineIn;
        sizeWidth = width;
        sizeHeight = height;
        return this;
    }

    public CommonShape setColors(GradientDrawable.Orientation or, int... color) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53162);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53162, this, or, color);
        }
        // A null or empty array changes nothing. Two or more colors are copied into a new array,
        // so later changes to the caller's array do not affect this shape.
        if (color != null && color.length > 0) {
            // A single color becomes the solid bgColor and the orientation is dropped. If an
            // earlier call set a gradient, colors stays in place and show() still draws that
            // gradient.
            if (1 == color.length) {
                bgColor = color[0];
            } else {
                int[] tempColors = new int[color.length];
                for (int i = 0; i < color.length; i++) {
                    tempColors[i] = color[i];
                }
                colors = tempColors;
                orientation = or;
            }
        }
        return this;
    }

    public CommonShape setRadius(float r) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53163);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53163, this, new Float(r));
        }
        radius = r;
        return this;
    }

    public CommonShape setRadii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53164);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53164, this, new Integer(leftTop), new Integer(rightTop), new Integer(rightBottom), new Integer(leftBottom));
        }
        // Each corner radius is repeated for x and y, in the order top-left, top-right,
        // bottom-right, bottom-left. For example, setRadii(8, 8, 0, 0) gives {8,8,8,8,0,0,0,0},
        // which rounds only the top corners.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        return this;
    }


    public CommonShape setSize(int width, int height) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53165);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(53165, this, new Integer(width), new Integer(height));
        }
        sizeWidth = width;
        sizeHeight = height;
        return this;
    }

    public Drawable show() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10717, 53166);
        if (incrementalChange != null) {
            return (Drawable) incrementalChange._access$dispatch(53166, this);
        }
        GradientDrawable shape;
        // Without gradient colors the fill is solid bgColor. Both branches pass the same value,
        // and the default 0 is fully transparent.
        if (colors == null) {
            shape = new GradientDrawable();
            if (bgColor == 0) {
                shape.setColor(0);
            } else {
                shape.setColor(bgColor);
            }
        } else if (this.orientation == null) {
            shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else {
            shape = new GradientDrawable(this.orientation, colors);
        }
        if (hasLine) {
            shape.setShape(GradientDrawable.LINE);
        } else {
            shape.setShape(GradientDrawable.RECTANGLE);
        }
        shape.setSize(sizeWidth, sizeHeight);
        // The stroke is always applied; with the defaults its color is 0, which is fully
        // transparent.
        shape.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        // A radii array of any other length falls back to the single radius, which stays 0 unless
        // setRadius was called.
        if (radii != null && radii.length == 8) {
            shape.setCornerRadii(radii);
        } else {
            shape.setCornerRadius(radius);
        }
        return shape;
    }
}
