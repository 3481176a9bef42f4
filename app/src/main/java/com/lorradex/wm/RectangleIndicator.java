/*
 * Paints indicator views with filled rectangle GradientDrawables, keeping the separate
 * indicatorWidth and indicatorHeight so the views can be bars rather than squares.
 */
package com.lorradex.wm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 934, 2048})
public class RectangleIndicator extends BaseIndicator {
    public RectangleIndicator(Context context) {
        super(context);
    }

    @Override
    public Drawable createDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        return shape;
    }
}
