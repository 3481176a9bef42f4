/*
 * Collects view property animators into one list through chained calls; each adding method builds
 * or takes an Animator, appends it and returns the builder. The list persists until clear() and is
 * handed out by getAnimators().
 */
package me.ele.newretail.shop.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class AnimatorSetBuilder {
    private ArrayList<Animator> animators = new ArrayList<>();
    private int duration;

    public AnimatorSetBuilder clear() {
        animators.clear();
        return this;
    }

    public AnimatorSetBuilder addAnimator(Animator animator) {
        animators.add(animator);
        return this;
    }

    /**
     * ObjectAnimator resolves the property through the target's setter, so "alpha" uses setAlpha;
     * a single value animates from the property's current value.
     */
    public AnimatorSetBuilder addIntAnimator(View target, String targetProperty, int... valuesTo) {
        Animator animator = ObjectAnimator.ofInt(target, targetProperty, valuesTo);
        animators.add(animator);
        return this;
    }

    public AnimatorSetBuilder addFloatAnimator(View target, String targetProperty, float... valuesTo) {
        Animator animator = ObjectAnimator.ofFloat(target, targetProperty, valuesTo);
        animators.add(animator);
        return this;
    }

    /**
     * Unlike addIntAnimator, ints are blended per ARGB channel, so colors fade smoothly.
     */
    public AnimatorSetBuilder addArgbAnimator(View target, String targetProperty, int... values) {
        Animator animator = ObjectAnimator.ofArgb(target, targetProperty, values);
        animators.add(animator);
        return this;
    }

    public AnimatorSetBuilder setDuration(int du) {
        duration = du;
        return this;
    }

    /**
     * Returns the live list rather than a copy, so a later clear() also empties what the caller
     * holds.
     */
    public ArrayList<Animator> getAnimators() {
        return animators;
    }
}
