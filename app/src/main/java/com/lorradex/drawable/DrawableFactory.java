/*
 * Builds an oval GradientDrawable with a solid fill and an outline. createDrawable reads the
 * stroke width and both colors from a StrokeStyle, converts the width from dp to pixels, and
 * passes everything to createStrokedDrawable, which assembles the drawable.
 */
package com.lorradex.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.style.StrokeStyle;

@VersionInfo(value = {0, 1, 452, 72})
public class DrawableFactory {
    private static transient IpChange $ipChange;

    public static Drawable createDrawable(Context context, StrokeStyle spec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221786")) {
            Object[] objArr = {context, spec};
            return (Drawable) change.ipc$dispatch("221786", objArr);
        } else if (context == null || spec == null) {
            return null;
        } else {
            // The int cast drops any fractional part of the dp2px result, so 2.75 px becomes a 2
            // px stroke.
            return createStrokedDrawable(context, (int) DensityUtils.dp2px(context, spec.getStrokeWidth()), spec.getStrokeColor(), spec.getFillColor());
        }
    }

    public static Drawable createStrokedDrawable(Context context, int strokeSize, int strokeColor, int fillColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221798")) {
            Object[] objArr = {context, Integer.valueOf(strokeSize), Integer.valueOf(strokeColor), Integer.valueOf(fillColor)};
            return (Drawable) change.ipc$dispatch("221798", objArr);
        }
        GradientDrawable drawable = new GradientDrawable();
        // 1 = GradientDrawable.OVAL
        drawable.setShape(1);
        // Without a context no stroke is set, and the result is a filled oval with no outline. The
        // fill color is applied in either case.
        if (context != null) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        drawable.setColor(fillColor);
        return drawable;
    }
}
