/*
 * Builds a GradientDrawable from settings collected through a fluent builder. build creates an
 * empty instance, each setter stores values and returns this, and show reads the fields to produce
 * a new drawable. Nothing is validated when a value is set; every choice happens in show, which
 * picks a solid color or a gradient, a line or rectangle shape, and uniform or per-corner radii.
 * Calls may come in any order, but later setters overwrite fields written by earlier ones; for
 * example, setSize and setDottedLine both write sizeWidth and sizeHeight.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class CommonShape {
    public int bgColor;//background color
    public float dashWidth;//虚线的宽度
    public float dashGap;
    public int strokeWidth;//描边宽度
    public int strokeColor;//描边颜色
    public boolean hasLine;//是否为线形
    /**
     * In show, radii takes precedence over radius only when it holds exactly eight values.
     */
    public float[] radii;//圆角
    public float radius;
    public int sizeWidth;
    public int sizeHeight;
    public int[] colors;//渐变颜色
    public GradientDrawable.Orientation orientation;//渐变的方向

    public CommonShape() {
        InstantFixClassMap.get(10176, 49629);
    }

    /**
     * Unless dispatched elsewhere, this is the same as calling the constructor; every field starts
     * at its zero or null default.
     */
    public static CommonShape build() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49630);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49630, new Object[0]);
        }
        return new CommonShape();
    }

    public CommonShape setColor(int bgColor) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49631);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49631, this, new Integer(bgColor));
        }
        this.bgColor = bgColor;
        return this;
    }

    public CommonShape setStroke(int width, int color) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49632);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49632, this, new Integer(width), new Integer(color));
        }
        // Passing zero for dash width and gap gives a solid stroke in GradientDrawable.setStroke
        // and also clears any dash set earlier.
        setStroke(width, color, 0, 0);
        return this;
    }

    public CommonShape setStroke(int width, int color, float dashWidth, float dashGap) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49633);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49633, this, new Integer(width), new Integer(color), new Float(dashWidth), new Float(dashGap));
        }
        this.strokeWidth = width;
        this.strokeColor = color;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    /**
     * Sets hasLine, which makes show use a line shape, and overwrites the size fields that setSize
     * may have written.
     */
    public CommonShape setDottedLine(boolean line, int width, int height) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49634);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49634, this, new Boolean(line), new Integer(width), new Integer(height));
        }
        this.hasLine = line;
        this.sizeWidth = width;
        this.sizeHeight = height;
        return this;
    }

    public CommonShape setColors(GradientDrawable.Orientation orientation, int... colorArr) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49635);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49635, this, orientation, colorArr);
        }
        // Null or empty input leaves the shape as it was. A single color goes to bgColor and the
        // orientation is ignored, so setColors(null, 0xFFFF0000) acts like setColor(0xFFFF0000).
        // Colors and orientation then keep any earlier gradient, which show would still prefer
        // over bgColor.
        if (!(colorArr == null || colorArr.length <= 0)) {
            if (1 == colorArr.length) {
                this.bgColor = colorArr[0];
            } else {
                // The values are copied into a fresh array, so later changes to an array the
                // caller passed as varargs do not alter the stored gradient.
                int[] temp = new int[colorArr.length];
                for (int i = 0; i < colorArr.length; i++) {
                    temp[i] = colorArr[i];
                }
                this.colors = temp;
                this.orientation = orientation;
            }
        }
        return this;
    }

    public CommonShape setRadius(float radius) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49636);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49636, this, new Float(radius));
        }
        this.radius = radius;
        return this;
    }

    public CommonShape setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49637);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49637, this, new Integer(topLeft), new Integer(topRight), new Integer(bottomRight), new Integer(bottomLeft));
        }
        // GradientDrawable expects eight values, an x and a y radius for each corner, going
        // clockwise from top-left. Each int is repeated so every corner is circular; setRadii(4,
        // 4, 0, 0) rounds only the two top corners.
        this.radii = new float[]{(float) topLeft, (float) topLeft, (float) topRight, (float) topRight, (float) bottomRight, (float) bottomRight, (float) bottomLeft, (float) bottomLeft};
        return this;
    }

    public CommonShape setSize(int width, int height) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49638);
        if (incrementalChange != null) {
            return (CommonShape) incrementalChange._access$dispatch(49638, this, new Integer(width), new Integer(height));
        }
        this.sizeWidth = width;
        this.sizeHeight = height;
        return this;
    }

    /**
     * Builds a new drawable on every call, so one configured builder can supply several views
     * without them sharing drawable state.
     */
    public Drawable show() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10176, 49639);
        if (incrementalChange != null) {
            return (Drawable) incrementalChange._access$dispatch(49639, this);
        }
        GradientDrawable bgDrawable = null;
        // A non-null colors array means a gradient and bgColor is ignored; when no orientation was
        // given, the gradient runs from top to bottom.
        if (this.colors == null) {
            bgDrawable = new GradientDrawable();
            // Both branches pass the value of bgColor, so a color that was never set gives a fully
            // transparent fill.
            if (this.bgColor == 0) {
                bgDrawable.setColor(0);
            } else {
                bgDrawable.setColor(this.bgColor);
            }
        } else if (this.orientation == null) {
            bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.colors);
        } else {
            bgDrawable = new GradientDrawable(this.orientation, this.colors);
        }
        // Shape 2 is GradientDrawable's LINE constant and 0 is RECTANGLE.
        if (this.hasLine) {
            bgDrawable.setShape(2);
        } else {
            bgDrawable.setShape(0);
        }
        // Size and stroke are applied on every call, so fields that were never set are passed as
        // zeros.
        bgDrawable.setSize(this.sizeWidth, this.sizeHeight);
        bgDrawable.setStroke(this.strokeWidth, this.strokeColor, this.dashWidth, this.dashGap);
        // A radii array of exactly eight values wins; otherwise the uniform radius is used, which
        // is 0 by default.
        if (this.radii == null || this.radii.length != 8) {
            bgDrawable.setCornerRadius(this.radius);
        } else {
            bgDrawable.setCornerRadii(this.radii);
        }
        return bgDrawable;
    }
}
