/*
 * Builds Android drawables for widget backgrounds: a filled, stroked, rounded GradientDrawable,
 * and StateListDrawables that swap between supplied drawables by view state. The selectors rely on
 * StateListDrawable using the first added state set that matches, so the order of entries decides
 * which drawable shows.
 */
package com.taobao.android.dinamicx.widget.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDrawableTools {
    static {
        ReportUtil.addClassCallTime(-1392985581);
    }

    public DXDrawableTools() {
    }

    /**
     * The GradientDrawable setters take pixels; radius is cast to float and applied to all four
     * corners, and width and height set the drawable's intrinsic size.
     */
    public static GradientDrawable getShape(int strokeWidth, int strokeColor, int radius, int solidColor, int width, int height) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        shapeDrawable.setCornerRadius((float)radius);
        shapeDrawable.setColor(solidColor);
        shapeDrawable.setSize(width, height);
        return shapeDrawable;
    }

    public static StateListDrawable getCheckBoxSelector(Drawable checkedBg, Drawable uncheckBg, Drawable disableChechedBg, Drawable disableUnCheckBg) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The two-state entries come before the single-state ones so the combined conditions win;
        // a negative id means that state must be absent.
        stateListDrawable.addState(new int[]{16842912, -16842910}, disableChechedBg);
        stateListDrawable.addState(new int[]{-16842912, -16842910}, disableUnCheckBg);
        stateListDrawable.addState(new int[]{16842912}, checkedBg);
        stateListDrawable.addState(new int[]{-16842912}, uncheckBg);
        return stateListDrawable;
    }

    public static StateListDrawable getSelector(Drawable checkedBg, Drawable unCheckBg, int[] checkState) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(checkState, checkedBg);
        // An empty state set matches every state, so it has to be added after checkState to act as
        // the fallback.
        stateListDrawable.addState(new int[0], unCheckBg);
        return stateListDrawable;
    }

    public static final int[] STATE_CHECKED = new int[]{16842912};


}
