/*
 * Builds a GradientDrawable from optional parts: shape, fill color, corner radii, intrinsic size
 * and stroke, each applied only when supplied in a usable form.
 */
package com.lorradex.drawable;

import android.graphics.drawable.GradientDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 452, 257})
public class ShapeBuilder {
    private static transient IpChange $ipChange;

    public static GradientDrawable buildGradientDrawable(int shape, Integer solidColor, int[] cornerRadii, int[] size, Integer strokeWidth, Integer strokeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221736")) {
            Object[] objArr = {Integer.valueOf(shape), solidColor, cornerRadii, size, strokeWidth, strokeColor};
            return (GradientDrawable) change.ipc$dispatch("221736", objArr);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (solidColor != null) {
            drawable.setColor(solidColor.intValue());
        }
        // One radius rounds all corners alike; four are expanded to the eight-value x/y array
        // GradientDrawable expects, in top-left, top-right, bottom-right, bottom-left order.
        // Example: {8,0,0,8} becomes [8,8,0,0,0,0,8,8]. Any other length sets no radii.
        int radiiLength = cornerRadii != null ? cornerRadii.length : 0;
        if (radiiLength == 1) {
            drawable.setCornerRadius((float) cornerRadii[0]);
        } else if (radiiLength == 4) {
            float[] radii = new float[8];
            radii[0] = (float) cornerRadii[0];
            radii[1] = (float) cornerRadii[0];
            radii[2] = (float) cornerRadii[1];
            radii[3] = (float) cornerRadii[1];
            radii[4] = (float) cornerRadii[2];
            radii[5] = (float) cornerRadii[2];
            radii[6] = (float) cornerRadii[3];
            radii[7] = (float) cornerRadii[3];
            drawable.setCornerRadii(radii);
        }
        // Size is applied only for exactly two values, width then height; the stroke only when
        // both width and color are given.
        if (size != null && size.length == 2) {
            drawable.setSize(size[0], size[1]);
        }
        if (strokeWidth != null && strokeColor != null) {
            drawable.setStroke(strokeWidth.intValue(), strokeColor.intValue());
        }
        return drawable;
    }
}
