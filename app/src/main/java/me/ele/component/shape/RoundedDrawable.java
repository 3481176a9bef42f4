package me.ele.component.shape;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Solid-colour rectangle GradientDrawable with rounded corners.
 */
public final class RoundedDrawable extends GradientDrawable {

    static {
        ReportUtil.addClassCallTime(90489368);
    }

    /**
     * Create a new rounded drawable with the same corner radius and the color.
     *
     * @param color Solid color for the drawable.
     */
    public RoundedDrawable(@ColorInt int color, float radius) {
        super();

        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
    }

    public RoundedDrawable(@ColorInt int color,
                           float topLeftTopRight, float topRightTopRight,
                           float bottomRightBottomRight, float bottomLeftBottomRight) {
        super();

        setShape(RECTANGLE);
        setColor(color);
        // GradientDrawable expects eight values: an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each corner repeats one value, so it is
        // a circular arc. For example, (c, 8, 8, 0, 0) rounds only the top two corners.
        setCornerRadii(new float[]{
                topLeftTopRight, topLeftTopRight,           //top left
                topRightTopRight, topRightTopRight,         //top right
                bottomRightBottomRight, bottomRightBottomRight, //bottom right
                bottomLeftBottomRight, bottomLeftBottomRight    //bottom left
        });
    }
}
