/*
 * Collects property animators for views through chained calls. Each add method builds an
 * ObjectAnimator for a named property and appends it to one shared list. clear empties that list,
 * and setDuration stores a value in a field. getAnimators returns the builder's own list rather
 * than a copy, so later clear or add calls change what a caller holds.
 */
package me.ele.shopdetailv2.footer.status;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class AnimatorSetBuilder {

    private int duration;
    private ArrayList<Animator> animators = new ArrayList<>();

    public AnimatorSetBuilder clear() {
        animators.clear();
        return this;
    }

    public AnimatorSetBuilder addAnimator(Animator animator) {
        animators.add(animator);
        return this;
    }

    /**
     * The name is a property such as alpha or translationX; ObjectAnimator finds its setter on the
     * view by that name.
     */
    public AnimatorSetBuilder addIntAnimator(View view, String name, int... values) {
        animators.add(ObjectAnimator.ofInt(view, name, values));
        return this;
    }

    public AnimatorSetBuilder addFloatAnimator(View view, String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    /**
     * Unlike addIntAnimator, the values are blended as ARGB colors, so each channel moves on its
     * own.
     */
    public AnimatorSetBuilder addArgbAnimator(View view, String name, int... values) {
        animators.add(ObjectAnimator.ofArgb(view, name, values));
        return this;
    }

    public AnimatorSetBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ArrayList<Animator> getAnimators() {
        return animators;
    }
}
