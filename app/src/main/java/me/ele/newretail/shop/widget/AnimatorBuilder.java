/*
 * Collects view property animators through chained calls and hands back the list for the caller to
 * play.
 */
package me.ele.newretail.shop.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class AnimatorBuilder {
    private int duration;
    /**
     * getAnimators returns this list itself, so later builder calls change a list the caller
     * already holds.
     */
    private ArrayList<Animator> animators = new ArrayList<>();


    public AnimatorBuilder clearAnimators() {
        animators.clear();
        return this;
    }

    public AnimatorBuilder addAnimator(Animator animator) {
        animators.add(animator);
        return this;
    }

    /**
     * Each add wraps an ObjectAnimator, which drives the named property through the view's
     * matching setter across the given values.
     */
    public AnimatorBuilder addIntAnimator(View view, String propertyName, int... values) {
        animators.add(ObjectAnimator.ofInt(view,
            propertyName,
            values));
        return this;
    }

    public AnimatorBuilder addFloatAnimator(View view, String propertyName, float... values) {
        animators.add(ObjectAnimator.ofFloat(view,
            propertyName,
            values));
        return this;
    }

    /**
     * Unlike addIntAnimator, the values are blended as packed ARGB colours, channel by channel,
     * not as plain integers.
     */
    public AnimatorBuilder addArgbAnimator(View view, String propertyName, int... values) {
        animators.add(ObjectAnimator.ofArgb(view,
            propertyName,
            values));
        return this;
    }

    public AnimatorBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ArrayList<Animator> getAnimators() {
        return animators;
    }
}
