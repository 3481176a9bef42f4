package me.ele.im.uikit.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds for the halves of a two-tab segmented control.
 */
public class DrawableBuilder {
    private static final float RADIUS_DP = 4f;
    private static final float STROKE_DP = 1f;

    private DrawableBuilder() {
    }

    /**
     * A selector that fills and outlines the tab with the selected colours while it is selected
     * and with the normal ones otherwise. "CORNOR_PLACE_LEFT" rounds the left corners,
     * "CORNOR_PLACE_RIGHT" the right ones; any other place rounds none.
     */
    public static StateListDrawable createRoundedSelector(String cornerPlace, String normalFill, String normalStroke,
                                                          String selectedFill, String selectedStroke) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, rounded(cornerPlace, selectedFill, selectedStroke));
        selector.addState(new int[]{}, rounded(cornerPlace, normalFill, normalStroke));
        return selector;
    }

    private static GradientDrawable rounded(String cornerPlace, String fill, String stroke) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        float r = RADIUS_DP * density;
        float[] radii;
        if ("CORNOR_PLACE_LEFT".equals(cornerPlace)) {
            radii = new float[]{r, r, 0, 0, 0, 0, r, r};
        } else if ("CORNOR_PLACE_RIGHT".equals(cornerPlace)) {
            radii = new float[]{0, 0, r, r, r, r, 0, 0};
        } else {
            radii = new float[8];
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(fill));
        drawable.setStroke(Math.max(1, (int) (STROKE_DP * density)), Color.parseColor(stroke));
        return drawable;
    }
}
