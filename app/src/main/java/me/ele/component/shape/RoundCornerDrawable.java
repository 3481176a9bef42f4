/*
 * Draws a solid-color rectangle with either one corner radius for all corners or a separate radius
 * for each corner.
 */
package me.ele.component.shape;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * 纯色圆角矩形
 *
 */
public final class RoundCornerDrawable extends GradientDrawable {

  public RoundCornerDrawable(@ColorInt int color, float radius) {
    setShape(RECTANGLE);
    setColor(color);
    setCornerRadius(radius);
  }

  public RoundCornerDrawable(@ColorInt int color, float lt, float rt, float rb, float lb) {
    setShape(RECTANGLE);
    setColor(color);
    // GradientDrawable takes x and y radius pairs in the order top-left, top-right, bottom-right,
    // bottom-left; repeating each value gives circular corners.
    setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
  }

}
