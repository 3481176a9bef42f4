/*
 * Collects state-set and color pairs plus shared corner and stroke settings, then turns them into
 * a StateListDrawable with one GradientDrawable per pair. Instances come only from create(), and
 * every setter returns this for chaining. build reads the shared settings when it runs, so they
 * apply to every state regardless of call order. The order of addState calls matters because
 * StateListDrawable uses the first entry whose state set matches the view, so a catch-all empty
 * state belongs last.
 */
package me.ele.component.widget;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class StateListDrawableBuilder {
    private static transient IpChange $ipChange;

    /**
     * Kept in insertion order, and duplicates are not merged. Adding the same state twice leaves
     * the earlier entry as the one that matches.
     */
    private List<Pair<int[], Integer>> stateColors = new ArrayList<>();
    /**
     * Zero, the default, means square corners, because build applies only positive radii.
     */
    private int cornerRadius;
    private int strokeWidth;
    /**
     * A color of 0 also means no stroke. build draws a stroke only when the color is nonzero and
     * the width is positive.
     */
    private int strokeColor;

    private StateListDrawableBuilder() {

    }

    public static StateListDrawableBuilder create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49532")) {
            return (StateListDrawableBuilder) change.ipc$dispatch("49532", new Object[0]);
        }

        return new StateListDrawableBuilder();
    }

    public StateListDrawableBuilder addState(int[] state, @ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49515")) {
            return (StateListDrawableBuilder) change.ipc$dispatch("49515", new Object[]{this, state, color});
        }

        stateColors.add(new Pair<>(state, color));
        return this;
    }

    public StateListDrawableBuilder setCornerRadius(int radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49537")) {
            return (StateListDrawableBuilder) change.ipc$dispatch("49537", new Object[]{this, radius});
        }

        this.cornerRadius = radius;
        return this;
    }

    public StateListDrawableBuilder setStrokeWidth(int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49548")) {
            return (StateListDrawableBuilder) change.ipc$dispatch("49548", new Object[]{this, width});
        }

        this.strokeWidth = width;
        return this;
    }

    public StateListDrawableBuilder setStrokeColor(@ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49543")) {
            return (StateListDrawableBuilder) change.ipc$dispatch("49543", new Object[]{this, color});
        }

        this.strokeColor = color;
        return this;
    }

    public StateListDrawable build() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49524")) {
            return (StateListDrawable) change.ipc$dispatch("49524", new Object[]{this});
        }

        // With no states added, the result is an empty StateListDrawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (Pair<int[], Integer> stateColor : stateColors) {
            // A fresh GradientDrawable for each state, so no two states share one mutable shape.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(stateColor.second);
            if (cornerRadius > 0) {
                shape.setCornerRadius(cornerRadius);
            }
            if (strokeColor != 0 && strokeWidth > 0) {
                shape.setStroke(strokeWidth, strokeColor);
            }
            stateListDrawable.addState(stateColor.first, shape);
        }
        return stateListDrawable;
    }
}
