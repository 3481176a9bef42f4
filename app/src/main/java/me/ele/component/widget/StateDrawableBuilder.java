/*
 * Collects state-set and colour pairs plus shared corner and stroke settings; build then turns
 * each pair into its own GradientDrawable inside one StateListDrawable. Settings are read only at
 * build time, so the order of setter calls does not matter.
 */
package me.ele.component.widget;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class StateDrawableBuilder {

    private List<Pair<int[], Integer>> stateColors = new ArrayList<>();
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;

    private StateDrawableBuilder() {
    }


    public static StateDrawableBuilder create() {
        return new StateDrawableBuilder();
    }

    /**
     * StateListDrawable uses the first entry whose states match, so add specific states before a
     * catch-all empty array.
     */
    public StateDrawableBuilder addState(int[] states, @ColorInt int color) {
        stateColors.add(new Pair(states, color));
        return this;
    }

    public StateDrawableBuilder setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public StateDrawableBuilder setStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public StateDrawableBuilder setStrokeColor(@ColorInt int color) {
        this.strokeColor = color;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (Pair<int[], Integer> sc : stateColors) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(sc.second);
            // A radius of 0 leaves the corners square.
            if (cornerRadius > 0) {
                drawable.setCornerRadius(cornerRadius);
            }
            // The stroke is drawn only when both width and colour are set; a colour of 0 counts as
            // unset.
            if (strokeColor != 0 && strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            stateListDrawable.addState(sc.first, drawable);
        }
        return stateListDrawable;
    }
}
