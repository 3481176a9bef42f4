/*
 * Paints indicator views with filled oval GradientDrawables; because BaseIndicator sets a
 * DotIndicator's height equal to its width, each view shows as a circle.
 */
package com.lorradex.wm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 934, 935})
public class DotIndicator extends BaseIndicator {
    public DotIndicator(Context context) {
        super(context);
    }

    @Override
    public Drawable createDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }
}
