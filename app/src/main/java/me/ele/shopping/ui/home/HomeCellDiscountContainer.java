/*
 * A LinearLayout that places a divider drawable between neighbouring child views and, once
 * setStrokeColor is called, draws itself a rounded rectangular border in that color.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

/**
 * 用于 ShopViewHolder#updateTags 中显示优惠标签
 */
public class HomeCellDiscountContainer extends LinearLayout {

    private int cornerRadius = DisplayUtils.dp2px(1);
    /**
     * Stroke width is in raw pixels, while the corner radius is converted from 1dp.
     */
    private int strokeWidth = 1;

    public HomeCellDiscountContainer(Context context) {
        this(context, null);
    }

    public HomeCellDiscountContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCellDiscountContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable divider = ResourceUtils.getDrawable(2130838948);
        setDividerDrawable(divider);
        // The divider appears only between children, never before the first or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // Passed as pixels with no dp conversion.
        setDividerPadding(12);
    }

    /**
     * 设置优惠标签边框色
     *
     * @param color 边框颜色
     */
    public void setStrokeColor(int color) {

        // Each call builds a new drawable, with no fill color set, and replaces the previous
        // background.
        GradientDrawable drawable = new GradientDrawable();
        // Eight values give an x and y radius for each of the four corners.
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, color);

        ViewCompat.setBackground(this, drawable);
    }

}
