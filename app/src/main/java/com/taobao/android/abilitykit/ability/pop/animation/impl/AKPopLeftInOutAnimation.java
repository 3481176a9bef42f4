/*
 * Slides a popup view in from the left and back out to the left by animating translationX across
 * the view's width, while the base class handles timing and listeners.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKPopLeftInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    static {
        ReportUtil.addClassCallTime(-741801352);
    }

    @Override
    @NonNull
    protected ObjectAnimator createInAnimator(@NonNull View targetView) {
        // A negative width starts the view fully to its left, so a 400px wide view moves from -400
        // to 0.
        return ObjectAnimator.ofFloat(targetView, "translationX", new float[]{-targetView.getWidth(), 0});
    }

    @Override
    @NonNull
    protected ObjectAnimator createOutAnimator(@NonNull View targetView) {
        return ObjectAnimator.ofFloat(targetView, "translationX", new float[]{0, -targetView.getWidth()});
    }

    @Override
    public String animationKey() {
        return "leftInOut";
    }
}
